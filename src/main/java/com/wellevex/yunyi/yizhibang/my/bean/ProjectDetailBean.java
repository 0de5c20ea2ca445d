/*
 * Serializable holder for one project's full detail, including owner (whose), phone, cities and
 * regions. fromJson copies these as strings from a JSON object onto an instance created empty, so
 * it can be filled after construction and passed between screens as a whole.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailBean implements Serializable {
    public String name;
    public String whose;
    public String phone;
    public String thumb;
    public String description;
    public String catid;
    public String cities;
    public String content;
    public String regions;

    public ProjectDetailBean() {
        super();
    }

    public void fromJson(JSONObject object) throws JSONException {
        if (object != null){
            // A null object is skipped silently. Otherwise each of the nine keys must exist,
            // because getString throws JSONException at the first missing one and leaves the
            // fields already read in place.
            this.name = object.getString("name");
            this.whose = object.getString("whose");
            this.phone = object.getString("phone");
            this.thumb = object.getString("thumb");
            this.description = object.getString("description");
            this.catid = object.getString("catid");
            this.cities = object.getString("cities");
            this.content = object.getString("content");
            this.regions = object.getString("regions");
        }
    }
}
