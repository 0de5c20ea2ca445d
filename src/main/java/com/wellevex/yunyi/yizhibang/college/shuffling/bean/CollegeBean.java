/*
 * Plain holder for a locally built college entry: an int icon resource, a name and an info text.
 * Unlike the other beans here, it has no JSON parsing.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

/**
 * 本地学院条目：图标为 drawable 资源，名称不带“学院”二字
 */
public class CollegeBean {
    /**
     * Holds an int resource id, read and written through getImageViews and setImageViews.
     */
    private int imageViews;
    private String collegeName;
    private String collegeInfo;

    public int getImageViews() {
        return imageViews;
    }

    public void setImageViews(int imageViews) {
        this.imageViews = imageViews;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getCollegeInfo() {
        return collegeInfo;
    }

    public void setCollegeInfo(String collegeInfo) {
        this.collegeInfo = collegeInfo;
    }
}
