/*
 * Plain holder for one system message, with every field a String passed through getters and
 * setters unchanged; status and date stay in whatever form they were given, so an unread test
 * compares with the string "0".
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

/**
 * One system message of the information centre; status "0" means unread.
 */
public class SystemMessageBean {
    private String id;
    private String title;
    private String date;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
