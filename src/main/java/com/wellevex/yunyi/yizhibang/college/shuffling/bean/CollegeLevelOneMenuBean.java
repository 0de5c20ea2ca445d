/*
 * A college's home entry, its name and logo, parsed by fromJson from a JSON object.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院主页：名称和logo（其下的菜单 navs 由详情页读取）
 */
public class CollegeLevelOneMenuBean {
    public String name;
    public String logo;

    /**
     * Only name and logo are read; any other keys in the object are ignored here.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.name = json.getString("name");
            this.logo = json.getString("logo");
        }
    }
}
