/*
 * Plain data holder for one article of a brand column: title, group, sort order, description,
 * published flag and body, plus two drawable resource ids.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

/**
 * 品牌栏目文章 bean: one article row of a brand column. icon and picture are drawable resource ids.
 */
public class BrandEditorBean {
    private String title;
    private int icon;
    /**
     * picture has a getter but no setter, so it reads 0 unless something outside these setters
     * writes the field.
     */
    private int picture;
    private String group;
    /**
     * sort is an int, so an unset value reads as 0.
     */
    private int sort;
    private String desc;
    /**
     * publish stays false until setPublish is called.
     */
    private boolean publish;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPicture() {
        return picture;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
