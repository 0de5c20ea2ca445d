/*
 * Carries one brand library article as five string fields, filled from an org.json object by
 * fromJson and printed by toString.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandLibraryArticleBean {
    public String id;
    public String title;
    public String industry;
    public String date;
    public String content;

    @Override
    public String toString() {
        return "BrandLibraryArticleBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", industry='" + industry + '\'' +
                ", date='" + date + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Copies the five keys in order. A null object leaves every field unchanged. A missing key
     * makes getString throw JSONException partway through, so fields copied before it stay set.
     */
    public void fromJson(JSONObject bean) throws JSONException {
        if (bean!=null){
            this.id = bean.getString("id");
            this.title = bean.getString("title");
            this.industry = bean.getString("industry");
            this.date = bean.getString("date");
            this.content = bean.getString("content").toString();
        }
    }
}
