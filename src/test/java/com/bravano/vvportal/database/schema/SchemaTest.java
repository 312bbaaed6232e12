package com.bravano.vvportal.database.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

    /**
     * A fresh rel_web_url_series defaults app_id to this id, and category, channel and series rows
     * that predate the add steps receive it.
     */
    private static final String APP_ID = "1530696068";

    /** The channel table as it stood before the add steps: tableSql less every column they add. */
    private static final String OLDER_CHANNEL_SQL = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0," +
            "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0," +
            "channel_type INTEGER DEFAULT 0,channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT ''," +
            "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * Gives each cipher test its own file, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In-memory; JUnit builds a new test instance for each method, so every test starts with an
     * empty database.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    // Jobs 1, 3, 5, 9, 11 and 13: each create builds its table with its indexes, defaulting to 0 and ''.

    @Test
    public void createCategoryTable() {
        CategorySchema.createTable(db);
        assertEquals(Set.of("tbl_category_new_id_ci_or"), indexes(db, "category_new"));
        // Equality with exactly {"0", ""} means every column defaults to 0 or the empty string,
        // because a NULL default would add null to the set.
        assertEquals(Set.of("0", ""), new HashSet<>(newRow(db, "category_new").values()));
    }

    @Test
    public void createCategoryChildTable() {
        CategoryChildSchema.createTable(db);
        assertEquals(Set.of("tbl_category_child_new_id_ci_pi_or"), indexes(db, "category_child_new"));
        assertEquals(Set.of("0", ""), new HashSet<>(newRow(db, "category_child_new").values()));
    }

    @Test
    public void createChannelTable() {
        ChannelSchema.createChannelTable(db);
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(db, "channel"));
        assertEquals(Set.of("0", ""), new HashSet<>(newRow(db, "channel").values()));
    }

    @Test
    public void createSeriesTable() {
        SeriesSchema.createTable(db);
        assertEquals(Set.of("tbl_series_si", "tbl_series_pi"), indexes(db, "series"));
        // A fresh series table defaults series_app_id to 0, while upgraded rows get APP_ID.
        assertEquals("0", newRow(db, "series").get("series_app_id"));
    }

    @Test
    public void createWebUrlSeriesTableWithAppFields() {
        WebUrlSeriesSchema.createTableWithAppFields(db);
        assertEquals(Set.of("tbl_rel_web_url_series_id_ty_or_st_si"), indexes(db, "rel_web_url_series"));
        assertEquals(APP_ID, newRow(db, "rel_web_url_series").get("app_id"));
    }

    @Test
    public void createSeriesChannelNameTable() {
        SeriesChannelNameSchema.createTable(db);
        assertEquals(Set.of("tbl_series_channel_name_pi_tai"), indexes(db, "series_channel_name"));
        // A list, so column order is checked too; the positional insert and the SELECT * in the
        // sync tests rely on that order.
        assertEquals(List.of("page_id", "target_app_id", "name_text"), columns(db, "series_channel_name"));
    }

    // Jobs 2, 4, 7, 10 and 12: each upgrade path ends with the fresh table's columns, and rows that
    // stood before it take the upgrade's defaults.

    @Test
    public void upgradeCategoryTable() {
        CategorySchema.createLegacyTable(db);
        // Inserted before the add steps so that this row shows the defaults they give to existing
        // rows.
        db.execSQL("INSERT INTO category_new(category_id) VALUES(5)");
        // Identifiers are passed as SQL literals with their quotes included: 'co' reads back as
        // co.
        CategorySchema.addCompanyColumns(db, 7, "'co'", "'app'");
        CategorySchema.addCoverColumns(db);

        // Compared as sets, because added columns go to the end of the table and may not match
        // createTable's order.
        assertSameColumns(CategorySchema::createTable, "category_new");
        Map<String, String> row = firstRow(db, "category_new");
        assertEquals("7", row.get("category_company_id"));
        assertEquals("co", row.get("category_company_identifier"));
        assertEquals(APP_ID, row.get("category_app_id"));
        assertEquals("app", row.get("category_app_identifier"));
        assertEquals("", row.get("category_cover_pad"));
    }

    @Test
    public void upgradeCategoryChildTable() {
        CategoryChildSchema.createLegacyTable(db);
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES(5)");
        CategoryChildSchema.addCompanyColumns(db, 7, "'co'", "'app'");

        assertSameColumns(CategoryChildSchema::createTable, "category_child_new");
        Map<String, String> row = firstRow(db, "category_child_new");
        assertEquals("7", row.get("category_child_company_id"));
        assertEquals("co", row.get("category_child_company_identifier"));
        assertEquals(APP_ID, row.get("category_child_app_id"));
        assertEquals("app", row.get("category_child_app_identifier"));
    }

    @Test
    public void upgradeChannelTableStepByStep() {
        db.execSQL(OLDER_CHANNEL_SQL);
        db.execSQL("INSERT INTO channel(channel_id) VALUES(5)");
        // ChannelSchema takes the app identifier first and the company id last, unlike
        // CategorySchema's order.
        ChannelSchema.addCompanyColumns(db, "'app'", "'co'", 7);
        ChannelSchema.addPageLineCountColumn(db);
        ChannelSchema.addSplitColumns(db);
        ChannelSchema.addViewCountColumns(db);
        ChannelSchema.addPageStyleColumns(db);
        ChannelSchema.addPicturePositionColumn(db);
        ChannelSchema.addOrgAndLogoColumns(db);

        assertSameColumns(ChannelSchema::createChannelTable, "channel");
        Map<String, String> row = firstRow(db, "channel");
        assertEquals("7", row.get("channel_company"));
        assertEquals("co", row.get("channel_company_identifier"));
        assertEquals(APP_ID, row.get("channel_app_id"));
        assertEquals("app", row.get("channel_app_identifier"));
    }

    @Test
    public void upgradeSeriesTableThenIndexPageId() {
        // A hand-built series table from before every add step below, with no index.
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0,series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0)");
        db.execSQL("INSERT INTO series(series_id) VALUES(5)");
        SeriesSchema.addValidPeriodColumn(db);
        SeriesSchema.addSecondaryStatusColumn(db);
        SeriesSchema.addIntroAndPageIdColumns(db);
        SeriesSchema.addShortNameColumn(db);
        SeriesSchema.addAppIdColumn(db);
        SeriesSchema.createPageIdIndex(db);

        assertSameColumns(SeriesSchema::createTable, "series");
        // Only tbl_series_pi is present: tbl_series_si comes with createTable alone, so an
        // upgraded table lacks it.
        assertEquals(Set.of("tbl_series_pi"), indexes(db, "series"));
        assertEquals(APP_ID, firstRow(db, "series").get("series_app_id"));
    }

    @Test
    public void upgradeWebUrlSeriesTable() {
        WebUrlSeriesSchema.createTable(db);
        db.execSQL("INSERT INTO rel_web_url_series(series_id) VALUES(5)");
        WebUrlSeriesSchema.addAppColumns(db);

        assertSameColumns(WebUrlSeriesSchema::createTableWithAppFields, "rel_web_url_series");
        // Pre-existing rows take 0 here, though a fresh table with app fields defaults app_id to
        // APP_ID.
        assertEquals("0", firstRow(db, "rel_web_url_series").get("app_id"));
    }

    // Jobs 6 and 8, on the SQLCipher stand-in; the file is then read back through Android's database.

    @Test
    public void createChannelTableOnSqlCipher() throws Exception {
        // A new empty file from the rule; the cipher handle opened on it is never closed.
        String path = folder.newFile().getPath();
        ChannelSchema.createChannelTable(net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "key", null));

        // Android's plain open can read the file because the net.sqlcipher class here writes it
        // unencrypted.
        SQLiteDatabase plain = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(plain, "channel"));
        // List equality: the cipher path must give the same columns, in the same order, as
        // Android's.
        assertEquals(columns(fresh(ChannelSchema::createChannelTable), "channel"), columns(plain, "channel"));
    }

    @Test
    public void addOrgAndBackgroundColumnsOnSqlCipher() throws Exception {
        String path = folder.newFile().getPath();
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "key", null);
        cipher.execSQL(OLDER_CHANNEL_SQL);
        ChannelSchema.addOrgAndBackgroundColumns(cipher);

        SQLiteDatabase plain = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        // OLDER_CHANNEL_SQL has nine columns at indexes 0 to 8, so positions 9 to 11 hold the
        // three added columns in order; subList throws if fewer exist.
        List<String> added = columns(plain, "channel").subList(9, 12);
        assertEquals(List.of("channel_org_id", "channel_bg_img", "channel_logo"), added);
    }

    // The rules the upgrades rest on.

    @Test
    public void addCompanyColumnsFailsOnAnIdentifierThatIsNoDefaultExpression() {
        // The tables are created first, so each failure comes from the bad identifier and not from
        // a missing table.
        CategorySchema.createLegacyTable(db);
        CategoryChildSchema.createLegacyTable(db);
        db.execSQL(OLDER_CHANNEL_SQL);
        // None of the bad arguments is a valid SQL literal: one is an unquoted phrase, one has an
        // unmatched quote, one is a phrase with a space.
        assertThrows(SQLiteException.class, () -> CategorySchema.addCompanyColumns(db, 7, "not quoted", "'app'"));
        assertThrows(SQLiteException.class, () -> CategoryChildSchema.addCompanyColumns(db, 7, "'co'", "it's"));
        assertThrows(SQLiteException.class, () -> ChannelSchema.addCompanyColumns(db, "'app'", "co co", 7));
    }

    @Test
    public void addStepsFailOnAFreshTable() {
        // Fresh tables already hold every column the add steps create (as the upgrade tests show),
        // so adding any of them again throws; each step belongs only to tables that predate it.
        CategorySchema.createTable(db);
        ChannelSchema.createChannelTable(db);
        SeriesSchema.createTable(db);
        WebUrlSeriesSchema.createTableWithAppFields(db);
        assertThrows(SQLiteException.class, () -> CategorySchema.addCoverColumns(db));
        assertThrows(SQLiteException.class, () -> ChannelSchema.addPageLineCountColumn(db));
        assertThrows(SQLiteException.class, () -> SeriesSchema.addAppIdColumn(db));
        assertThrows(SQLiteException.class, () -> WebUrlSeriesSchema.addAppColumns(db));
    }

    /**
     * Builds the expected table in a separate in-memory database so the two schemas never share a
     * table name.
     */
    private void assertSameColumns(Consumer<SQLiteDatabase> create, String table) {
        assertEquals(new HashSet<>(columns(fresh(create), table)), new HashSet<>(columns(db, table)));
    }

    private static SQLiteDatabase fresh(Consumer<SQLiteDatabase> create) {
        SQLiteDatabase other = SQLiteDatabase.create(null);
        create.accept(other);
        return other;
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        // Column 1 of table_info is the column name, and its rows come in the table's column
        // order.
        return values(db.rawQuery("PRAGMA table_info(" + table + ")", null), 1);
    }

    private static Set<String> indexes(SQLiteDatabase db, String table) {
        return new HashSet<>(values(db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ?",
                new String[]{table}), 0));
    }

    private static List<String> values(Cursor cursor, int column) {
        List<String> values = new ArrayList<>();
        // Closes the cursor it is given, so callers pass in a fresh query and keep no reference to
        // it.
        try (cursor) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(column));
            }
        }
        return values;
    }

    private static Map<String, String> newRow(SQLiteDatabase db, String table) {
        // DEFAULT VALUES fills every column with its declared default, or with NULL where none is
        // declared.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        return firstRow(db, table);
    }

    private static Map<String, String> firstRow(SQLiteDatabase db, String table) {
        Map<String, String> row = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1", null)) {
            // Its result is ignored, so the table must hold a row; each caller inserts one first.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        return row;
    }
}
