/*
 * Serializable holder for one row of a project list, including its hot, audit, reject and url
 * values. fromJson copies all of these as strings from a JSON object into an instance made with
 * the empty constructor.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProjectListsBean implements Serializable {
    public String id;
    public String name;
    public String description;
    public String hot;
    public String date;
    public String audit;
    public String catid;
    public String thumb;
    public String reject;
    public String url;

    public MyProjectListsBean() {
        super();
    }

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null){
            // Keys are read in declaration order, and each one must be present. A missing key
            // throws JSONException with the earlier fields already filled, and a null object
            // leaves the instance untouched.
            this.id = object.getString("id");
            this.name = object.getString("name");
            this.description = object.getString("description");
            this.hot = object.getString("hot");
            this.date = object.getString("date");
            this.audit = object.getString("audit");
            this.catid = object.getString("catid");
            this.thumb = object.getString("thumb");
            this.reject = object.getString("reject");
            this.url = object.getString("url");
        }
    }
}
