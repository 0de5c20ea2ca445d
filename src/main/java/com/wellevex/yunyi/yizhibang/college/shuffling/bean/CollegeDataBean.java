/*
 * One pushed article parsed from JSON: title, thumbnail, date, description and page address, all
 * read as strings.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院推送的文章
 */
public class CollegeDataBean {
    public String title;
    public String thumb;
    public String date;
    public String description;
    public String url;          //文章网页地址

    /**
     * All five keys are required. getString throws JSONException on the first missing one and
     * leaves the fields read before it already set; null input changes nothing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.title = json.getString("title");
            this.thumb = json.getString("thumb");
            this.date = json.getString("date");
            this.description = json.getString("description");
            this.url = json.getString("url");
        }
    }
}
