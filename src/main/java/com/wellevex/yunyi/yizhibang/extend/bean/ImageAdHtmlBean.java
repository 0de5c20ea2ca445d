/*
 * One image ad that can be inserted into an article. fromJson requires name, image and html and
 * does nothing for a null object.
 */
package com.wellevex.yunyi.yizhibang.extend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可插入文章的图片广告：名称、图片和广告的HTML内容
 */
public class ImageAdHtmlBean {
    public String name;
    public String image;
    public String html;

    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.name = json.getString("name");
            this.image = json.getString("image");
            this.html = json.getString("html");
        }
    }
}
