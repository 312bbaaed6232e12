/*
 * Runs one sync end to end and prints the result. The helper creates both tables, DatabaseManager
 * is given the helper, four series are inserted, and every series_channel_name row is printed
 * afterwards.
 */
package com.bravano.vvportal.example;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.helper.core.DatabaseManager;
import com.bravano.vvportal.database.schema.SeriesChannelNameSchema;
import com.bravano.vvportal.database.schema.SeriesSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The README's example: mvn -B test -Dtest=SyncChannelNamesExample */
@RunWith(RobolectricTestRunner.class)
public class SyncChannelNamesExample {

    @Test
    public void run() {
        // Version 1 on a new file, so onCreate builds the tables and the empty onUpgrade is not
        // reached.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "example.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SeriesSchema.createTable(db);
                SeriesChannelNameSchema.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        DatabaseManager.initializeInstance(helper);
        // As in SyncChannelNamesTest, app 1530696068 should get page 10 "Poems,Letters" (series 1,
        // then series 3) and page 20 "Essays"; series 4 belongs to app 42.
        helper.getWritableDatabase().execSQL("INSERT INTO series(series_id,series_app_id,series_name,series_page_id) VALUES" +
                "(1,1530696068,'Poems',10),(2,1530696068,'Essays',20),(3,1530696068,'Letters',10),(4,42,'Other app',10)");

        // The sync runs on RxJava's io scheduler; run it in place so its rows can be printed next.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SeriesChannelNameSchema.syncChannelNames();

        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM series_channel_name", null)) {
            while (cursor.moveToNext()) {
                // Columns are read by position in the order page_id, target_app_id, name_text,
                // which SchemaTest checks; rows print in no set order.
                System.out.println("page " + cursor.getLong(0) + ", app " + cursor.getLong(1) + ": " + cursor.getString(2));
            }
        }
        RxJavaPlugins.reset();
    }
}
