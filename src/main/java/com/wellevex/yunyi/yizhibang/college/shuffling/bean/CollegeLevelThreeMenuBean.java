/*
 * A submenu entry whose fromJson reads name and url strings. CollegePopOne lists the names and
 * opens the url of the tapped entry in CollegeWebAtivity.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院菜单按钮下的子菜单：名称和网页地址
 */
public class CollegeLevelThreeMenuBean {
    public String name;
    public String url;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.name = json.getString("name");
            this.url = json.getString("url");
        }
    }
}
