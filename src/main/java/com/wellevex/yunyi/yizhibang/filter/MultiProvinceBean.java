/*
 * Its isChecked drives the province box, and toggling that box copies the new state to every city
 * in cityList.
 */
package com.wellevex.yunyi.yizhibang.filter;

import java.util.List;

/**
 * One province in the multi-select region list, with its cities.
 */
public class MultiProvinceBean {
    public int id;
    public String name;
    public boolean isChecked;
    public List<MultiCityBean> cityList;
}
