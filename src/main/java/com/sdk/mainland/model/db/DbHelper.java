/*
 * Holds the process-wide SQLite helper. me returns the single instance; initDB must run before the
 * database is used and opens it once, keeping the helper only when the open succeeds.
 */
package com.sdk.mainland.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database. initDB opens it once; a failure to open throws, so init can report it.
 */
public class DbHelper {

    private static final String DB_NAME = "sdk_mainland.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is currently empty.
     */
    private static final int DB_VERSION = 1;

    /**
     * Eager singleton, created when the class loads.
     */
    private static final DbHelper instance = new DbHelper();

    private SQLiteOpenHelper openHelper;

    private DbHelper() {
    }

    public static DbHelper me() {
        return instance;
    }

    /**
     * synchronized so two concurrent first calls cannot build two helpers; later calls return at
     * once.
     */
    public synchronized void initDB(Context context) {
        if (openHelper != null) {
            return;
        }
        // The application context is used because the helper lives in a static for the whole
        // process and must not hold an activity.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No table is read or written yet.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening creates the file; it throws SQLiteException when that fails.
        helper.getWritableDatabase();
        // Assigned only after the open succeeded, so after a throw openHelper stays null and the
        // next initDB tries again.
        openHelper = helper;
    }
}
