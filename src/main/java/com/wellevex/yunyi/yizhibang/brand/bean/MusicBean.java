/*
 * Holds a response code and message with a list of music entries, each a name with an int id.
 */
package com.wellevex.yunyi.yizhibang.brand.bean;

import java.util.List;

public class MusicBean {
    public String msg;
    public int code;
    public List<MusicData> data;

    public class MusicData{
        public String name;
        public int id;
    }
}
