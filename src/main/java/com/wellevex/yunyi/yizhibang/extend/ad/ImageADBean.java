/*
 * Holds one image ad's id, url, name and image strings, filled from JSON by fromJson; being
 * Serializable lets it travel as an Intent extra.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageADBean implements Serializable {
	public String id;
	public String url;
	public String name;
	public String image;

	public void fromJson(JSONObject json) throws JSONException {
		// A null object leaves all four fields unchanged and throws nothing.
		if (json != null) {
			this.id = json.getString("id");
			this.url = json.getString("url");
			this.name = json.getString("name");
			this.image = json.getString("image");
		}
	}
}
