package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

/**
 * 学院二级菜单（详情页只持有其列表和当前项）
 */
public class CollegeLevelTwoMenuBean {
}
