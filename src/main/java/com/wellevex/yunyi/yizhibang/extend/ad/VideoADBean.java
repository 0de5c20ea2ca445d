/*
 * Serializable holder for one video ad, filled from JSON and passed between screens as an Intent
 * extra.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoADBean implements Serializable {
	public String id;
	public String url;
	public String name;
	public String thumb;
	
	public VideoADBean() {
		super();
	}


	/**
	 * Null input is ignored; a missing key throws midway and leaves the earlier fields set.
	 */
	public void fromJson(JSONObject response) throws JSONException {
		if (response != null) {
			id = response.getString("id");
			url = response.getString("url");
			name = response.getString("name");
			thumb = response.getString("thumb");
		}
	}
	
}
