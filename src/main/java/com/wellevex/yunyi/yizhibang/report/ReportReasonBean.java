/*
 * Fills id and name from a JSON object; a null object changes nothing.
 */
package com.wellevex.yunyi.yizhibang.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报原因 bean. id stays a string because ReportActivity reads "reason_id" with getStringExtra.
 */
public class ReportReasonBean {

    public String id;
    public String name;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            // A missing key throws JSONException, possibly after id is already set.
            this.id = json.getString("id");
            this.name = json.getString("name");
        }
    }
}
