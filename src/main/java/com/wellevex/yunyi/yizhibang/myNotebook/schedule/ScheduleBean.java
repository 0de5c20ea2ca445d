/*
 * Serializable holder of one schedule's date strings, title, content, weedDay text and Long
 * scheduleId, all as public fields.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import java.io.Serializable;

public class ScheduleBean implements Serializable {
    public String date;
    public String dateHM;
    public String dateNoHM;
    public String title;
    public String content;
    public String weedDay;
    public Long scheduleId;
}
