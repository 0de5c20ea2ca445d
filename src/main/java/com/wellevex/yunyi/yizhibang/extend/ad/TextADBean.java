/*
 * Text-ad record filled from JSON. It is Serializable so that it can travel in an Intent extra
 * from the list to the edit screen.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*   ========================================
*   类描述：文字广告bean
* ========================================= */
public class TextADBean implements Serializable {

    public String id;
    public String url;
    public String name;
    public String content;

    /**
     * getString throws JSONException on a missing id, url or content. A null json leaves the
     * fields untouched.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null){
            this.id = json.getString("id");
            this.url = json.getString("url");
            this.content = json.getString("content");

        }
    }
}
