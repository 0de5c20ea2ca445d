/*
 * Holds an id, title and date read from a JSON object by fromJson. Null input is skipped, and any
 * missing key throws JSONException.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDiaryBean {
    public String id;
    public String title;
    public String date;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id=json.getString("id");
            this.title=json.getString("title");
            this.date=json.getString("date");
        }
    }
}
