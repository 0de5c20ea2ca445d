package com.wellevex.yunyi.yizhibang.filter;

/**
 * 地区 bean: a region row under the name SelectProvinceActivity declares its province list with.
 */
public class AreaBean extends RegionBean {
}
