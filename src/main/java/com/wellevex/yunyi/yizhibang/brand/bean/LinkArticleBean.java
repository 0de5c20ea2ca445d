/*
 * Holds a response code and message together with a title, thumbnail, description and a string
 * data field.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

public class LinkArticleBean {
    public int code;
    public String msg;
    public String title;
    public String thumb;
    public String description;
    public String data;
}
