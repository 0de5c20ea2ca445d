/*
 * An immutable Otto bus message carrying the deleted alarm and the list position its row had, so a
 * subscriber knows which row and which alarm it concerns.
 */
package com.wellevex.yunyi.yizhibang.myservice;

/**
 * Posted on the Otto bus when a schedule's alarm has been deleted: its row position and the alarm.
 */
public class AlarmClockDeleteEvent {

    public final int position;
    public final AlarmClock alarmClock;

    public AlarmClockDeleteEvent(int position, AlarmClock alarmClock) {
        this.position = position;
        this.alarmClock = alarmClock;
    }
}
