/*
 * Holds a response code and message with a list of category entries, each a name paired with an
 * int id.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

import java.util.List;

public class MusicCategoryBean {        // 音乐风格资源列表接口
    public String msg;
    public int code;
    public List<MusicCategoryData> data;

    public class MusicCategoryData{
        public String name;
        public int id;
    }
}
