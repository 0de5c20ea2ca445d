/*
 * One article in the library search results, filled by fromJson from a server object. Every field
 * is read with getString, so a missing key throws JSONException, and a null object leaves all
 * fields null.
 */
package com.wellevex.yunyi.yizhibang.extend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章库搜索结果条目
 */
public class ExtendArticleDataBean {
    public String id;
    public String title;
    public String date;
    public String description;
    public String catname;      //分类名称
    public String thumb;
    public String url;          //文章网页地址

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.title = json.getString("title");
            this.date = json.getString("date");
            this.description = json.getString("description");
            this.catname = json.getString("catname");
            this.thumb = json.getString("thumb");
            this.url = json.getString("url");
        }
    }
}
