package com.wellevex.yunyi.yizhibang.brand;

/**
 * 微品牌栏目 bean: a column's title and its picture, a drawable resource id.
 */
public class MicroBrandBean {
    private String title;
    private int photo;

    public MicroBrandBean(String title, int photo) {
        this.title = title;
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public int getPhoto() {
        return photo;
    }
}
