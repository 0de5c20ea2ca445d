/*
 * A followed college's id, name, logo and description, parsed from JSON. It has the same fields as
 * HotCollegeBean but no is_follow and no checked flag.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的学院
 */
public class MytCollegeBean {
    public String id;
    public String name;         //学院名称
    public String thumb;        //学院logo
    public String description;  //学院简介

    /**
     * Null input leaves all four fields unchanged.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.name = json.getString("name");
            this.thumb = json.getString("thumb");
            this.description = json.getString("description");
        }
    }
}
