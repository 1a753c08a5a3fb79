/*
 * Opens a SQLite database at schema version 2 and hands all table creation and upgrade work to the
 * DbCallback given at construction, so the helper itself holds no schema logic.
 */
package app.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ConfigDbHelper extends SQLiteOpenHelper {
    public DbCallback handler;

    public ConfigDbHelper(Context context, String name, DbCallback handler1) {
        super(context, name, null, 2);
        handler = handler1;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        handler.createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the old version is forwarded; the target is always 2, fixed by the constructor.
        handler.upgradeTables(db, oldVersion);
    }
}
