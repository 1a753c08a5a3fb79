/*
 * Runs DbAccess and DatabaseManager against a Robolectric SQLite file whose name and tables come
 * from Schema. LocationRecord and SdkRecord are saved through the short column names created
 * there. Selections are raw SQL where clauses; a3 exists only in table c and a6 only in table a,
 * so each query can match just one table. The last test also checks that SdkRecord.Builder refuses
 * to build without packages, and that a saved record reads back with the same fields and a default
 * protocol.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.orm.DatabaseManager;
import app.db.orm.DbCallback;

@RunWith(RobolectricTestRunner.class)
public class EntityDbTest {

    /**
     * Database name and schema for both tests; upgradeTables does nothing, so only creation
     * matters here.
     */
    public static class Schema implements DbCallback {
        @Override
        public String getName() {
            return "entities.db";
        }

        @Override
        public void createTables(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE c (a2 TEXT, a4 TEXT, a3 INTEGER)");
            db.execSQL("CREATE TABLE a (a1 TEXT, a2 TEXT, a4 TEXT, a5 TEXT, a6 INTEGER)");
        }

        @Override
        public void upgradeTables(SQLiteDatabase db, int oldVersion) {
        }
    }

    /**
     * Builds a LocationRecord from key, value and cache time, the three fields the queries below
     * filter on.
     */
    static LocationRecord record(String key, String value, long time) {
        LocationRecord r = new LocationRecord();
        r.setKey(key);
        r.setValue(value);
        r.setCacheTime(time);
        return r;
    }

    @Test
    public void dbAccessSavesUpdatesAndQueriesAnnotatedEntities() {
        DbAccess db = new DbAccess(RuntimeEnvironment.getApplication(), new Schema());
        // saveOrUpdate with selection a2='k' replaces the existing row instead of adding one, so
        // only v2 with time 2 remains.
        db.saveOrUpdate(record("k", "v1", 1L), "a2='k'");
        db.saveOrUpdate(record("k", "v2", 2L), "a2='k'");
        db.save(record("j", "w", 3L));
        List<LocationRecord> rows = db.queryRecords("a2='k'", LocationRecord.class);
        assertEquals(1, rows.size());
        assertEquals("v2", rows.get(0).getValue());
        assertEquals(2L, rows.get(0).getCacheTime());
        // a3>0 matches the k row and the j row, so 2.
        assertEquals(2, db.queryRecords("a3>0", LocationRecord.class).size());
    }

    @Test
    public void databaseManagerSavesAndDeletesAnnotatedEntities() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), new Schema());
        db.insert(record("a", "1", 5L));
        // upsert on a2='a' updates the inserted row, leaving one row with value 2.
        db.upsert(record("a", "2", 6L), "a2='a'");
        List<LocationRecord> rows = db.queryList("a2='a'", LocationRecord.class);
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getValue());
        db.delete("a2='a'", LocationRecord.class);
        assertEquals(0, db.queryList("a2='a'", LocationRecord.class).size());
    }

    @Test
    public void sdkDescriptionIsStoredEncodedAndReadBack() throws Exception {
        try {
            // Building without setSdkPackages must throw; reaching the next line means it did not,
            // and the test fails.
            new SdkRecord.Builder("android", "key1", "iv").build();
            org.junit.Assert.fail("packages are required");
        } catch (com.amap.api.mapcore.util.eu expected) {
        }
        SdkRecord sdk = new SdkRecord.Builder("android", "key1", "iv")
                .setSdkPackages(new String[] {"p.one", "p.two"}).build();
        DbAccess db = new DbAccess(RuntimeEnvironment.getApplication(), new Schema());
        db.save(sdk);
        SdkRecord stored = db.queryRecords("a6=1", SdkRecord.class).get(0);
        assertEquals("key1", stored.getKey());
        assertEquals("android", stored.getPlatform());
        // The protocol was never set, so standard is what the builder supplies.
        assertEquals("standard", stored.getProtocol());
        org.junit.Assert.assertArrayEquals(new String[] {"p.one", "p.two"}, stored.getSdkPackages());
    }
}
