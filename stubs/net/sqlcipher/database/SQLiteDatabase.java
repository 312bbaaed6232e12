// Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library cannot load on this JVM.
// It opens the file with Android's SQLiteDatabase and hands every statement on to it, so the SQL
// really runs, but nothing is encrypted: the password is not used.
package net.sqlcipher.database;

public class SQLiteDatabase {

    /**
     * Here this extends Android's CursorFactory; SQLCipher's own CursorFactory is a separate
     * interface.
     */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, factory));
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
