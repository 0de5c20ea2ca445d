/*
 * One entry with int id and indid, plus a name and a thumbnail string.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

public class ModelData {
    public int id;
    public int indid;
    public String name;
    public String thumb;
}
