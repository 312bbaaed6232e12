/*
 * Passes SQL queries, statements and transaction calls straight to one SQLiteDatabase, which it
 * holds for its callers. Transactions keep Android's order: begin, mark successful only once the
 * work succeeded, then end in a finally.
 */
package com.bravano.vvportal.database.helper.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The database that DatabaseManager opened. It stays usable until the matching closeDatabase.
 */
public class DatabaseHandle {

    private final SQLiteDatabase db;

    /**
     * Package-private: outside this package, handles come from DatabaseManager.openDatabase.
     */
    DatabaseHandle(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
