/*
 * Holds one micro-card record read from a JSON object. It is Serializable so that
 * NetworkCardAdapter can put a whole card into an Intent extra when it opens the edit screen.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkCardBean implements Serializable {
    public String id;

    public String avatar;     // 头像
    public String qrcode;     // 二维码
    public String autograph;  // 个性签名
    public String url;
    public String name;      // 名字
    public String phone;     // 电话号码
    public String address;   // 地址
    public String company;   // 公司
    public String html;
    public String ebrand_url;  // 品牌介绍
    public String card;       // 标题

    /**
     * Reads each field with getString in declaration order. A missing key throws JSONException,
     * and the fields read before it stay assigned. A null json leaves every field unchanged.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null){

            this.id = json.getString("id");

            this.avatar = json.getString("avatar");
            this.qrcode = json.getString("qrcode");
            this.autograph = json.getString("autograph");
            this.url = json.getString("url");
            this.name = json.getString("name");
            this.phone = json.getString("phone");
            this.address = json.getString("address");
            this.company = json.getString("company");
            this.html = json.getString("html");
            this.ebrand_url = json.getString("ebrand_url");
            this.card = json.getString("card");

        }
    }

}
