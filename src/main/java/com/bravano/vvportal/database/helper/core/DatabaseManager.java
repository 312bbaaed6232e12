/*
 * Keeps one process-wide manager that counts users of a single writable database from an
 * SQLiteOpenHelper. openDatabase and closeDatabase raise and lower the count, and both are
 * synchronized on the manager so the count and the database change together.
 */
package com.bravano.vvportal.database.helper.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app-wide opener of the database. Every openDatabase must be matched by a closeDatabase; the
 * database is opened on the first open and closed when the last open is closed.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * The app calls this with its open helper before any other call.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DatabaseManager is not initialized: call initializeInstance first");
        }
        return instance;
    }

    public synchronized DatabaseHandle openDatabase() {
        // Post-increment tests the old count, so only the open that takes it from 0 to 1 asks the
        // helper; later opens reuse the same database.
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return new DatabaseHandle(database);
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            // Handles given out earlier still point at this closed database, so none of them may
            // be used afterwards.
            database.close();
            database = null;
        }
    }
}
