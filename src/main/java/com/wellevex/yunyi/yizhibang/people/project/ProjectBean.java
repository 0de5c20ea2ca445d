/*
 * Public fields with no getters or checks, filled and read directly by the code that lists
 * projects.
 */
package com.wellevex.yunyi.yizhibang.people.project;

/**
 * 项目 bean: one row of a project list. picture and icon are drawable resource ids.
 */
public class ProjectBean {
    public String projectName;
    public String trade;
    public String area;
    public String desc;
    public String hot;
    public String time;
    public int picture;
    public int icon;
    public String content;
}
