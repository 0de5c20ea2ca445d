/*
 * One row of the article library list, filled by fromJson. Each key is required, since getString
 * throws JSONException for a missing one, and a null object leaves the bean empty.
 */
package com.wellevex.yunyi.yizhibang.extend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章库（广场文章）列表条目
 */
public class ExtendArticleListsBean {
    public String id;
    public String title;
    public String description;
    public String catname;      //分类名称
    public String thumb;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.catname = json.getString("catname");
            this.thumb = json.getString("thumb");
        }
    }
}
