package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

/**
 * 学院详情条目（详情页只持有其列表）
 */
public class CollegeDetailBean {
}
