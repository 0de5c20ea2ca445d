/*
 * Plain holder for one reminder, with every field a String read and written through getters and
 * setters. Nothing is checked or converted, so status and date keep exactly the form they were
 * given in.
 */
package com.wellevex.yunyi.yizhibang.my.bean;

/**
 * One schedule reminder of the information centre: name is its title, schid the schedule's id,
 * status "0" means unread.
 */
public class RemindMessageBean {
    private String id;
    private String name;
    private String date;
    private String status;
    private String schid;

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

    public void setSchid(String schid) {
        this.schid = schid;
    }
}
