/*
 * Plain holder that pairs a province name with a list of child names.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.bean;

import java.util.List;

public class ToViewRegionBean {
    public String pName; //省份
    public List<String> child;
}
