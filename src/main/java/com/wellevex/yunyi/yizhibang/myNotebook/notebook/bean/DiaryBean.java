/*
 * Holds one schedule entry read from a JSON object by fromJson. Null input leaves every field
 * unchanged, and a missing key throws JSONException.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryBean {
    public String id;
    public String title;
    public String date;
  public int status;
  public String repeat;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
          this.id=json.getString("id");
          this.title=json.getString("title");
          this.date=json.getString("date");
          // The adapter reads status as the reminder switch state: 0 is off and 1 is on.
          this.status=json.getInt("status");
          this.repeat=json.getString("repeat");
        }
    }
}
