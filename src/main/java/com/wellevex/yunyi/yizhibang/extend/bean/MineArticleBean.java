/*
 * One article the user has published, filled by fromJson from a server object. Every field, the
 * counts included, is kept as the string getString returns, so a caller that needs numbers must
 * parse forward_num, read_num or admire_num itself. Any missing key throws JSONException.
 */
package com.wellevex.yunyi.yizhibang.extend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的文章
 */
public class MineArticleBean {
    public String id;
    public String title;
    public String description;
    public String thumb;
    public String url;          //文章网页地址
    public String share_url;    //分享地址
    public String catname;      //分组名称
    public String date;
    public String forward_num;  //转发数
    public String read_num;     //阅读数
    public String admire_num;   //点赞数

    public void fromJson(JSONObject json) throws JSONException {
        // A null object leaves every field null rather than throwing.
        if (json != null) {
            this.id = json.getString("id");
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.thumb = json.getString("thumb");
            this.url = json.getString("url");
            this.share_url = json.getString("share_url");
            this.catname = json.getString("catname");
            this.date = json.getString("date");
            this.forward_num = json.getString("forward_num");
            this.read_num = json.getString("read_num");
            this.admire_num = json.getString("admire_num");
        }
    }
}
