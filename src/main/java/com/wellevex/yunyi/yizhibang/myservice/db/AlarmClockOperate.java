/*
 * Keeps schedule alarms in the SQLite table alarm_clock, one row per tag, through a process-wide
 * singleton. Callers save a whole alarm, overwrite it, flip only its on_off flag, or delete it,
 * each by tag. The nested helper creates the table on first open. toValues maps AlarmClock fields
 * to the column names that table declares, so the two must change together.
 */
package com.wellevex.yunyi.yizhibang.myservice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClock;

/**
 * The local store of schedule alarms, one row per schedule, keyed by the alarm's tag (the
 * schedule id).
 */
public class AlarmClockOperate {

    private static final String TABLE = "alarm_clock";

    /**
     * Access is guarded by the synchronized getInstance. The helper it owns caches one open
     * database that every method here shares.
     */
    private static AlarmClockOperate sInstance;

    private final Context mContext;
    private final AlarmClockDBHelper mHelper;

    private AlarmClockOperate(Context context) {
        mContext = context;
        mHelper = new AlarmClockDBHelper(context);
    }

    public static synchronized AlarmClockOperate getInstance() {
        // made again when the application object has been made again
        if (sInstance == null || sInstance.mContext != MyApplication.getInstance()) {
            sInstance = new AlarmClockOperate(MyApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Keeps the alarm; an alarm already kept under the same tag is replaced.
     */
    public void saveAlarmClock(AlarmClock alarmClock) {
        // tag is the PRIMARY KEY, so CONFLICT_REPLACE deletes the old row and inserts the new one;
        // saving the same tag twice leaves one row with the newest values.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(alarmClock),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the alarm's values over the row with its tag.
     */
    public void updateAlarmClock(AlarmClock alarmClock) {
        // When no row has this tag, nothing changes and no error is reported, whereas
        // saveAlarmClock would add the row.
        mHelper.getWritableDatabase().update(TABLE, toValues(alarmClock), "tag = ?",
                new String[]{alarmClock.getTag()});
    }

    /**
     * Switches the alarm with this tag on or off.
     */
    public void updateAlarmClock(boolean onOff, int tag) {
        ContentValues values = new ContentValues();
        values.put("on_off", onOff ? 1 : 0);
        // The int tag is passed as a string to match the TEXT column: tag 42 matches the row saved
        // with tag "42".
        mHelper.getWritableDatabase().update(TABLE, values, "tag = ?", new String[]{String.valueOf(tag)});
    }

    public void deleteAlarmClock(AlarmClock alarmClock) {
        mHelper.getWritableDatabase().delete(TABLE, "tag = ?", new String[]{alarmClock.getTag()});
    }

    private ContentValues toValues(AlarmClock alarmClock) {
        ContentValues values = new ContentValues();
        values.put("tag", alarmClock.getTag());
        values.put("hour", alarmClock.getHour());
        values.put("minute", alarmClock.getMinute());
        values.put("on_off", alarmClock.isOnOff() ? 1 : 0);
        values.put("weeks", alarmClock.getWeeks());
        values.put("ring_url", alarmClock.getRingUrl());
        values.put("ring_name", alarmClock.getRingName());
        return values;
    }

    private static class AlarmClockDBHelper extends SQLiteOpenHelper {

        AlarmClockDBHelper(Context context) {
            // Version 1 of the schema; SQLiteOpenHelper calls onUpgrade only when this number is
            // raised above the stored one.
            super(context, "alarm_clock.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file does not exist yet.
            db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, hour INTEGER, minute INTEGER,"
                    + " on_off INTEGER, weeks TEXT, ring_url TEXT, ring_name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
