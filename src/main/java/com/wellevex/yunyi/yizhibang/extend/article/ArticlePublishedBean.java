/*
 * Holds one published article parsed from JSON; because it is Serializable, it can be passed as an
 * intent extra.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发布的文章，可作为 intent 的参数传给详情和编辑界面
 */
public class ArticlePublishedBean implements Serializable {
    public String id;
    public String title;
    public String description;
    public String thumb;
    public String url;          //文章网页地址
    public String catname;      //分组名称

    /**
     * A null object leaves every field null. Otherwise all six keys are required, and a missing
     * key throws JSONException after the earlier fields have already been set.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.thumb = json.getString("thumb");
            this.url = json.getString("url");
            this.catname = json.getString("catname");
        }
    }
}
