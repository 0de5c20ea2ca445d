/*
 * A college row parsed from JSON, plus a local checked flag for its follow button. fromJson never
 * touches that flag, so callers set it themselves.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门学院、分类学院和搜索到的学院
 */
public class HotCollegeBean {
    public String id;
    public String name;         //学院名称
    public String thumb;        //学院logo
    public String description;  //学院简介
    public String is_follow;    //是否已关注："1" 已关注，"0" 未关注
    private boolean checked;    //关注按钮的选中状态

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * All five keys must be present or JSONException is thrown. is_follow is kept as a string and
     * never feeds checked.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getString("id");
            this.name = json.getString("name");
            this.thumb = json.getString("thumb");
            this.description = json.getString("description");
            this.is_follow = json.getString("is_follow");
        }
    }
}
