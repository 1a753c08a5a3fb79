package app.db.orm;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one entity database: its file name and how its tables are made and upgraded.
 */
public interface DbCallback {

    String getName();

    void createTables(SQLiteDatabase db);

    void upgradeTables(SQLiteDatabase db, int oldVersion);
}
