/*
 * isChecked is the selection state that MultiCityAdapter shows and that its province's box
 * overwrites.
 */
package com.wellevex.yunyi.yizhibang.filter;

/**
 * One city in the multi-select region list. pid is the id of its province.
 */
public class MultiCityBean {
    public int id;
    public int pid;
    public String name;
    public boolean isChecked;
}
