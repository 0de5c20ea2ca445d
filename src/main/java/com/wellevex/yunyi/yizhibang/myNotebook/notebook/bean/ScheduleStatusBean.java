/*
 * Holds one date string, which fromJson copies from the "date" key and leaves unchanged for null
 * input.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleStatusBean {

    public String date;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
          this.date=json.getString("date");
        }
    }
}
