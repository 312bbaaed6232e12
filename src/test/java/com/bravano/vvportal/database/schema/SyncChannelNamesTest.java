/*
 * Runs the sync against a file database that DatabaseManager opens through a test
 * SQLiteOpenHelper, with RxJava's io scheduler replaced by trampoline so the sync completes before
 * the assertions. The helper's onCreate makes only series_channel_name, so the series table exists
 * only once addSeries runs, which the failure test relies on.
 */
package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.helper.core.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Job 14: syncChannelNames as the app calls it, its io work run in place. */
@RunWith(RobolectricTestRunner.class)
public class SyncChannelNamesTest {

    /** The app's old row for page 30 is gone; the other app's row stays. */
    private static final List<String> REBUILT = List.of("10 99 other", "10 1530696068 A,C", "20 1530696068 B");

    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "app.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            SeriesChannelNameSchema.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Replaces the manager in each test, so its open count starts at 0.
        DatabaseManager.initializeInstance(helper);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so that later tests do not inherit trampoline.
        RxJavaPlugins.reset();
    }

    @Test
    public void syncRebuildsOneRowPerPageOfTheApp() {
        addSeries();
        SeriesChannelNameSchema.syncChannelNames();
        // A second sync must replace rows, not add to them, so REBUILT still holds one row per
        // page.
        SeriesChannelNameSchema.syncChannelNames();

        assertEquals(REBUILT, rows());
    }

    @Test
    public void syncWithoutSeriesTableIsLoggedAndALaterSyncWorks() {
        SeriesChannelNameSchema.syncChannelNames();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        assertEquals(1, logs.size());
        // The failing query is expected to be logged through ErrorLogger rather than thrown from
        // syncChannelNames.
        assertTrue(logs.get(0).throwable instanceof SQLiteException);

        addSeries();
        // A later sync must still succeed after the logged failure.
        SeriesChannelNameSchema.syncChannelNames();
        assertEquals(REBUILT, rows());
    }

    private void addSeries() {
        SQLiteDatabase db = helper.getWritableDatabase();
        SeriesSchema.createTable(db);
        // In series_id order, app 1530696068 has A and C on page 10 and B on page 20, giving "A,C"
        // and "B"; series 4 belongs to app 99 and is ignored.
        db.execSQL("INSERT INTO series(series_id,series_app_id,series_name,series_page_id) VALUES" +
                "(3,1530696068,'C',10),(1,1530696068,'A',10),(2,1530696068,'B',20),(4,99,'X',10)");
        // A positional insert, which relies on the column order page_id, target_app_id, name_text.
        db.execSQL("INSERT INTO series_channel_name VALUES(30,1530696068,'old'),(10,99,'other')");
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT page_id, target_app_id, name_text FROM series_channel_name ORDER BY page_id, target_app_id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getLong(0) + " " + cursor.getLong(1) + " " + cursor.getString(2));
            }
        }
        return rows;
    }
}
