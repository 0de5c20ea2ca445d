/*
 * Holds one information-center entry read from JSON as strings. fromJson fills it in place on an
 * instance made with the empty constructor, and it reads source_id whatever the type value is.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationCenterBean2 {
    public String id;
    public String type;
    public String title;
    public String date;
    public String status;
    public String source_id;

    public InformationCenterBean2() {
        super();
    }


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null){
            // A null object is ignored. A missing key throws JSONException partway through,
            // leaving earlier fields already assigned.
            this.id = jsonObject.getString("id");
            this.type = jsonObject.getString("type");
            this.title = jsonObject.getString("title");
            this.date = jsonObject.getString("date");
            this.status = jsonObject.getString("status");
            this.source_id = jsonObject.getString("source_id");
        }
    }
}
