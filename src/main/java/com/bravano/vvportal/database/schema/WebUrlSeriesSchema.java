/*
 * Creates the rel_web_url_series link table in one of two forms, and adds the app fields to the
 * older form. createTableWithAppFields includes series_secondary_status and app_id; createTable
 * omits them, and addAppColumns adds the same two later. Both create methods use the same table
 * and index names, so only one can run on a database.
 */
package com.bravano.vvportal.database.schema;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesSchema {
    public static void createTableWithAppFields(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +   //网页标识
                "series_id INTEGER DEFAULT 0," +   //系列标识
                "web_order INTEGER DEFAULT 0," +    //网页顺序
                "service_type INTEGER DEFAULT 0," +   //栏目类型
                "service_id INTEGER DEFAULT 0," +   //服务标识
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1530696068" +
                ")");

        // The index covers web_url_id, series_id, service_id and service_type but not web_order,
        // so ordering by web_order is not served by it.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }
    /**
     * Five-column form; addAppColumns brings it to the same column names as
     * createTableWithAppFields.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +   //网页标识
                "series_id INTEGER DEFAULT 0," +   //系列标识
                "web_order INTEGER DEFAULT 0," +    //网页顺序
                "service_type INTEGER DEFAULT 0," +   //栏目类型
                "service_id INTEGER DEFAULT 0" +   //服务标识
                ")");

        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * app_id defaults to 0 here, whereas createTableWithAppFields uses a fixed literal. Rows in an
     * upgraded table and inserts that omit app_id on a new table therefore get different values.
     */
    public static void addAppColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
