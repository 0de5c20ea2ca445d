/*
 * Holds one information-center entry read from a JSON object, with every value kept as a string.
 * Callers make an empty instance and then call fromJson once per object to fill the fields in
 * place.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationCenterBean {
    //{"id":"4","type":"poll","title":"投票","date":"16-05-16","status":"0","schid":"4"},
    public String id;
    public String type;
    public String title;
    public String date;
    public String status;
    public String schid;

    public InformationCenterBean() {
        super();
    }


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null){
            // A null object leaves all fields unchanged. A missing key makes getString throw
            // JSONException, and any fields read before it stay set.
            this.id = jsonObject.getString("id");
            this.type = jsonObject.getString("type");
            this.title = jsonObject.getString("title");
            this.date = jsonObject.getString("date");
            this.status = jsonObject.getString("status");
            // schid is read only when type is exactly "remind". For any other type it keeps its
            // earlier value, which is null on a fresh instance.
            if (jsonObject.getString("type").equals("remind")){
                this.schid = jsonObject.getString("schid");
            }
        }
    }
}
