package com.wellevex.yunyi.yizhibang.filter;

/**
 * 分类 bean. SelectClassifyActivity only declares a list of it; the rows it shows come from
 * SelectModelGroupBean.ModelGroupData.
 */
public class ClassifyBean {
}
