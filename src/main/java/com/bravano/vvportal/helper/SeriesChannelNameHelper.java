/*
 * Regenerates one app's series_channel_name rows in one transaction on a handle the caller
 * supplies. It groups series names by page in memory before it replaces the stored rows, and SQL
 * failures propagate to the caller.
 */
package com.bravano.vvportal.helper;

import android.database.Cursor;

import com.bravano.vvportal.database.helper.core.DatabaseHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SeriesChannelNameHelper {

    /**
     * Rebuilds the app's rows of series_channel_name from the series table: one row for each
     * series_page_id of the app's series, holding their series_name joined with ',' in series_id
     * order. The app's old rows are deleted first.
     */
    public static void updateChannelNames(DatabaseHandle dh, int appId) {
        // Insertion order keeps the pages in the order of their first series.
        Map<Long, List<String>> names = new LinkedHashMap<>();
        dh.beginTransaction();
        try {
            try (Cursor cursor = dh.rawQuery("SELECT series_page_id, series_name FROM series WHERE series_app_id = ? ORDER BY series_id",
                    new String[]{String.valueOf(appId)})) {
                while (cursor.moveToNext()) {
                    // E.g. series 1 'A' on page 10, 2 'B' on page 20 and 3 'C' on page 10 give 10:
                    // [A, C] and 20: [B], stored as "A,C" and "B".
                    names.computeIfAbsent(cursor.getLong(0), pageId -> new ArrayList<>()).add(cursor.getString(1));
                }
            }
            dh.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            for (Map.Entry<Long, List<String>> entry : names.entrySet()) {
                dh.execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text) VALUES(?,?,?)",
                        new Object[]{entry.getKey(), appId, String.join(",", entry.getValue())});
            }
            dh.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful this rolls back, so a failed insert undoes the
            // delete too.
            dh.endTransaction();
        }
    }
}
