/*
 * Holds one mutable static boolean flag, initially false, shared across the process.
 */
package com.wellevex.yunyi.yizhibang.db;

public class Conmon {
    //初始化检测数据表变量
    public static boolean bln_content = false;
}
