/*
 * Creates the series table with two indexes, and supplies ALTER steps that add later columns to an
 * older series table. createTable calls createPageIdIndex itself, so that index can also be built
 * on its own for a table that gained series_page_id through addIntroAndPageIdColumns. Each add
 * method works only while its columns are absent, since SQLite rejects duplicate columns.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class SeriesSchema {
    /**
     * Needs series_page_id to exist already. On an older table, run addIntroAndPageIdColumns
     * first, or CREATE INDEX fails on the unknown column.
     */
    public static void createPageIdIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +    //系列标识
                "series_app_id INTEGER DEFAULT 0," +    //应用标识
                "series_identifier TEXT DEFAULT ''," +    //系列标识符
                "series_company_id INTEGER DEFAULT 0," +   //公司标识
                "series_company_identifier TEXT DEFAULT ''," +   //公司标识
                "series_name TEXT DEFAULT ''," +    //系列名称
                "series_short_name TEXT DEFAULT ''," +    //系列短名称
                "series_type INTEGER DEFAULT 0," +   //系列类型
                "series_cover TEXT DEFAULT ''," +   //系列封面
                "series_book_id TEXT DEFAULT ''," + //系列图书id
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +    //系列价格(现价)
                "series_original_price REAL DEFAULT 0," +   //系列价格(原价)
                "series_url TEXT DEFAULT ''," +     //系列链接地址
                "series_channel_cover TEXT DEFAULT ''," +   //频道系列封面
                "series_thumb TEXT DEFAULT ''," +   //系列缩略图
                "update_time INTEGER DEFAULT 0," +     //更新时间
                "series_valid_period INTEGER DEFAULT 0," +     //有效期
                "series_intro TEXT DEFAULT ''," +     //系列简介
                "series_page_id INTEGER DEFAULT 0," +     //系列的page_id
                "secondary_status INTEGER DEFAULT 0" +     //二级系列状态
                ")");
        // series_id gets its own single-column index, separate from the page id index built next.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        createPageIdIndex(db);
    }

    /**
     * Adds one column defaulting to 0, which rows already in the table read for it.
     */
    public static void addValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    /**
     * Adds both columns in one step, which must come before createPageIdIndex on an upgraded
     * table.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    /**
     * Empty-string default, matching createTable.
     */
    public static void addShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addAppIdColumn(SQLiteDatabase db) {
        // Unlike the other add steps, the default here is a fixed nonzero literal. Upgraded rows
        // take that value, while a table from createTable defaults series_app_id to 0 for inserts
        // that omit it.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1530696068");
    }
}
