/*
 * Serializable holder for one system message, whose JSON shape is shown in the sample above the
 * class. fromJson copies the six string values onto an instance made with the empty constructor.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//{"id":"19","from_uid":"3","type":"remind","title":"运营推荐","date":"16-05-16","content":"如果反对"},
public class ShowSysMessagesBean implements Serializable {
    public String id;
    public String from_uid;
    public String type;
    public String title;
    public String date;
    public String content;

    public ShowSysMessagesBean() {
        super();
    }


    public void fromJson(JSONObject object) throws JSONException {
        if (object != null){
            // All six keys must be present. getString throws JSONException on the first missing
            // one with earlier fields already set, while a null object is ignored.
            this.id = object.getString("id");
            this.from_uid = object.getString("from_uid");
            this.type = object.getString("type");
            this.title = object.getString("title");
            this.date = object.getString("date");
            this.content = object.getString("content");
        }
    }
}
