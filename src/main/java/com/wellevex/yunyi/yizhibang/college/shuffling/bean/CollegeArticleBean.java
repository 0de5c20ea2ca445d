package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

/**
 * 搜索到的学院文章，字段与学院推送的文章相同
 */
public class CollegeArticleBean extends CollegeDataBean {
}
