/*
 * Creates the series_channel_name table and starts a background refresh of its contents.
 * syncChannelNames runs on an io-scheduler thread. It opens a DatabaseHandle from the
 * DatabaseManager singleton, passes it to SeriesChannelNameHelper.updateChannelNames, and closes
 * through the manager in a finally block. This pairs the open with a close even when the update
 * throws.
 */
package com.bravano.vvportal.database.schema;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.helper.core.DatabaseHandle;
import com.bravano.vvportal.database.helper.core.DatabaseManager;
import com.bravano.vvportal.helper.SeriesChannelNameHelper;
import com.bravano.vvportal.logs.ErrorLogger;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameSchema {

    public static void createTable(SQLiteDatabase db) {
        //系列附加名称表
        db.execSQL("CREATE TABLE series_channel_name(" +
                "page_id INTEGER DEFAULT 0," +     //栏目id
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +     //附加名称拼接字符串
                ")");
        // The index is keyed on page_id then target_app_id, matching lookups of a page's names for
        // one app.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    /**
     * Returns at once without waiting. Exceptions from the update are caught and logged inside the
     * task, so they do not reach the ErrorLogger::log error callback given to subscribe.
     */
    @SuppressLint("CheckResult")
    public static void syncChannelNames(){
        //在后台线程中更新附加名称
        Completable
                .create(emitter -> {
                    DatabaseHandle dh = DatabaseManager.getInstance().openDatabase();
                    try {
                        SeriesChannelNameHelper.updateChannelNames(dh, 1530696068);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    } finally {
                        DatabaseManager.getInstance().closeDatabase();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(()->{

                }, ErrorLogger::log);
    }
}
