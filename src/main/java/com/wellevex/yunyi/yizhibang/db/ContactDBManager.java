/*
 * Shares one SQLiteDatabase handle among callers by counting them. Each getWritableDatabase or
 * getReadableDatabase call raises the count, and each closeDatabase lowers it. The handle is
 * closed only when the count falls back to zero. Instance methods are synchronized on the manager,
 * and getInstance is synchronized on the class.
 */
package com.wellevex.yunyi.yizhibang.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open contact database between threads: each get is paired with a closeDatabase,
 * and the database is closed when the last user has released it.
 */
public class ContactDBManager {

    private static ContactDBManager instance;

    private final SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;
    /**
     * Number of gets not yet matched by a closeDatabase; the guard in closeDatabase keeps it from
     * going below zero.
     */
    private int mOpenCounter;

    private ContactDBManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * The manager of helper's database file; another user's file (another helper name) gets a
     * new manager.
     */
    public static synchronized ContactDBManager getInstance(SQLiteOpenHelper helper) {
        // A single static manager is kept, for the database file asked for most recently. A helper
        // whose database name differs replaces it with a fresh manager whose count starts at zero.
        if (instance == null || !instance.mHelper.getDatabaseName().equals(helper.getDatabaseName())) {
            instance = new ContactDBManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        mOpenCounter++;
        // Opened again if a caller closed it directly
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * The same shared database; SQLite reads through the writable handle.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter > 0) {
            mOpenCounter--;
            // A closeDatabase made while the count is already zero skips this whole block and
            // changes nothing.
            if (mOpenCounter == 0 && mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
