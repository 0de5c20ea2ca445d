/*
 * Holds a response with an int code, a message and one article record whose fields, including sort
 * and status, are all kept as strings.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

public class BrandArticleBean {
    public int code;
    public String msg;
    public BrandArticleData data;

    public class BrandArticleData{
        public String id;
        public String catid;
        public String title;
        public String thumb;
        public String link;
        public String description;
        public String sort;
        public String content;
        public String status;
    }
}
