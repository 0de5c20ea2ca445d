/*
 * Plain holder for one private message, with every field a String read and written through getters
 * and setters and no checks or conversion.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

/**
 * One private message of the information centre: name is the sender, status "0" means unread.
 */
public class PrivateMessageBean {
    private String id;
    private String name;
    private String date;
    /**
     * Kept as text, so an unread check compares with the string "0", not with a number.
     */
    private String status;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getContent() {
        return content;
    }
}
