/*
 * One selectable group. fromJson fills id and name from a server object and leaves isChecked,
 * which is client-side list state, untouched.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组（文章分组、日志分组）
 */
public class ManageGroupBean {
    public long id;
    public String groupName;
    public boolean isChecked;   //列表中是否选中

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.getLong("id");
            this.groupName = json.getString("name");
        }
    }
}
