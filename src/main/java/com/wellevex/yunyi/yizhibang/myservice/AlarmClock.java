/*
 * Carries one reminder's time, on/off flag and repeat settings between the scheduling code,
 * AlarmManager intents and the local store. It is Parcelable so it can travel as an Intent extra.
 * writeToParcel and the Parcel constructor handle the same seven fields in the same order.
 */
package com.wellevex.yunyi.yizhibang.myservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One schedule reminder. tag holds the schedule id, weeks the days it repeats on ("2,3," for
 * Monday and Tuesday, 1 is Sunday as in Calendar.DAY_OF_WEEK; null for a one-shot alarm), ringUrl
 * the repeat kind (day, week, month, year) and ringName the text the notification shows.
 */
public class AlarmClock implements Parcelable {

    private int hour;
    private int minute;
    /**
     * Kept as a String, but MyUtil parses it with Integer.parseInt to get the PendingIntent
     * request code, so it must hold a number.
     */
    private String tag;
    private boolean onOff;
    private String weeks;
    private String ringUrl;
    private String ringName;

    public AlarmClock() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both together, or values land in the wrong fields.
     */
    protected AlarmClock(Parcel in) {
        hour = in.readInt();
        minute = in.readInt();
        tag = in.readString();
        // The boolean travels as one byte, 1 for on and 0 for off.
        onOff = in.readByte() != 0;
        weeks = in.readString();
        ringUrl = in.readString();
        ringName = in.readString();
    }

    /**
     * Parcel and Intent use this to rebuild instances, and the Parcelable contract requires the
     * name CREATOR.
     */
    public static final Creator<AlarmClock> CREATOR = new Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel in) {
            return new AlarmClock(in);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            return new AlarmClock[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(tag);
        dest.writeByte((byte) (onOff ? 1 : 0));
        dest.writeString(weeks);
        dest.writeString(ringUrl);
        dest.writeString(ringName);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }
}
