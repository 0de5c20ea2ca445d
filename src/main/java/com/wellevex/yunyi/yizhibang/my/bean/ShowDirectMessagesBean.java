/*
 * Serializable holder for one direct message: its sender id, name, company and avatar, plus title,
 * date, content and is_mine. fromJson copies every value from a JSON object as a string into an
 * instance built with the empty constructor.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDirectMessagesBean implements Serializable {
    public String id;
    public String from_uid;
    public String type;
    public String title;
    public String date;
    public String content;
    public String from_uname;
    public String from_user_company;
    public String avatar;
    public String is_mine;

    public ShowDirectMessagesBean() {
        super();
    }


    public void fromJson(JSONObject object) throws JSONException {
        if (object != null){
            // is_mine stays text rather than a boolean, so callers compare its string value. Every
            // key is required: an absent one throws JSONException after the earlier fields are
            // set, and a null object changes nothing.
            this.id = object.getString("id");
            this.from_uid = object.getString("from_uid");
            this.type = object.getString("type");
            this.title = object.getString("title");
            this.date = object.getString("date");
            this.content = object.getString("content");
            this.from_uname = object.getString("from_uname");
            this.from_user_company = object.getString("from_user_company");
            this.avatar = object.getString("avatar");
            this.is_mine = object.getString("is_mine");
        }
    }
}
