/*
 * Serializable holder for one project's details, copied as strings from a JSON object by fromJson
 * on an empty instance. Because it implements Serializable, it can be put into an Intent or Bundle
 * as a whole.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProjectBean implements Serializable {
    public String name;
    public String thumb;
    public String description;
    public String catid;
    public String provinces;
    public String cities;
    public String content;

    public MyProjectBean() {
        super();
    }

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null){
            // All seven keys are required. getString throws JSONException on the first absent key
            // and leaves the fields before it set, while a null object changes nothing.
            this.name = object.getString("name");
            this.thumb = object.getString("thumb");
            this.description = object.getString("description");
            this.catid = object.getString("catid");
            this.provinces = object.getString("provinces");
            this.cities = object.getString("cities");
            this.content = object.getString("content");
        }
    }
}
