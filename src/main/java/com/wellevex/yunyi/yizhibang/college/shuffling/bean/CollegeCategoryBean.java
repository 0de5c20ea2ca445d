/*
 * College category with an id and a name, filled from JSON by fromJson. A null object changes
 * nothing, and a missing key throws JSONException.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院分类
 */
public class CollegeCategoryBean {
    public String id;
    public String name;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.name = json.getString("name");
        }
    }
}
