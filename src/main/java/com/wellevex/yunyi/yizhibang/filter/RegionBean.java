/*
 * Holds one city row: the province id pid, its own id cid and its name.
 */
package com.wellevex.yunyi.yizhibang.filter;

public class RegionBean {
    public int pid;
    public int cid;
    public String name;
}
