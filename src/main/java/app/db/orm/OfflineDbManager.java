/*
 * Stores offline map data in a shared DatabaseManager: city records, the sub-city names split from
 * each city, and one download-state row per city. The manager is a lazily built singleton. Each
 * data operation first calls ensureDatabase, which retries creation while the database is null, so
 * a failed open turns writes into no-ops and makes reads return empty lists or null. Most
 * operations are synchronized on the instance; recordDownload and getAllCities are not.
 */
package app.db.orm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineDbManager {
    /**
     * Static, so every instance shares it; each constructor call replaces it.
     */
    public static DatabaseManager database;
    public static volatile OfflineDbManager instance;
    public Context context;

    public OfflineDbManager(Context context) {
        this.context = context;
        database = createDatabase(context);
    }

    /**
     * Double-checked locking on the volatile instance builds one manager; the Context from the
     * first call is kept and later ones are ignored.
     */
    public static OfflineDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineDbManager.class) {
                if (instance == null) {
                    instance = new OfflineDbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable during creation is logged and swallowed, so callers get null instead of an
     * exception.
     */
    public static DatabaseManager createDatabase(Context context) {
        DatabaseManager database2 = null;
        try {
            database2 = new DatabaseManager(context, DatabasePathProvider.provide());
        } catch (Throwable ex) {
            ErrorLogger.logException(ex, "OfflineDB", "getDB");
            ex.printStackTrace();
        }
        return database2;
    }

    public final boolean ensureDatabase() {
        if (database == null) {
            database = createDatabase(this.context);
        }
        return database != null;
    }

    public final synchronized void saveCity(OfflineCity city) {
        if (!ensureDatabase()) {
            return;
        }
        // The city row is upserted by its key, then its sub-city rows are rebuilt from
        // getSubCityNames.
        String cityAdcode = CityInfoRecord.whereKey(city.getKey());
        database.insertOrUpdate(city, cityAdcode);
        String districtName = city.getSubCityNames();
        saveSplitItems(city.getCity(), districtName);
    }

    /**
     * Uses the static database without a null check, so it relies on the caller having passed
     * ensureDatabase, as saveCity does. A null or empty string leaves existing rows untouched.
     * Otherwise all old rows for the city are deleted and one row per ';'-separated name is
     * inserted, so "A;B" gives two rows; String.split drops trailing empty pieces, so "A;B;" also
     * gives two.
     */
    public static void saveSplitItems(String cityName, String districtName) {
        if (districtName != null && districtName.length() > 0) {
            String subCityListName = OfflineFileRecord.whereCity(cityName);
            List<OfflineFileRecord> oldList = database.query(subCityListName, OfflineFileRecord.class);
            if (oldList.size() > 0) {
                database.delete(subCityListName, OfflineFileRecord.class);
            }
            String[] split = districtName.split(";");
            List<Object> list = new ArrayList<>();
            for (String s : split) {
                list.add(new OfflineFileRecord(cityName, s));
            }
            database.insertAll(list);
        }
    }

    public final synchronized List<String> listSubCities(String cityName) {
        List<String> ret = new ArrayList<>();
        if (!ensureDatabase()) {
            return ret;
        }
        String subCityListName = OfflineFileRecord.whereCity(cityName);
        List<OfflineFileRecord> list = database.query(subCityListName, OfflineFileRecord.class);
        ret.addAll(toNameList(list));
        return ret;
    }

    public static List<String> toNameList(List<OfflineFileRecord> list) {
        List<String> cityNameList = new ArrayList<>();
        if (list.size() > 0) {
            for (OfflineFileRecord cr : list) {
                cityNameList.add(cr.getItemName());
            }
        }
        return cityNameList;
    }

    public final synchronized OfflineCity getOfflineCity(String cityName) {
        if (!ensureDatabase()) {
            return null;
        }
        String cityAdcode = CityInfoRecord.whereCity(cityName);
        List<OfflineCity> list = database.query(cityAdcode, OfflineCity.class);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public final void recordDownload(String city, int i, long endTime, long allStatus, long cityStatus) {
        if (!ensureDatabase()) {
            return;
        }
        // saveTaskState reads only element 0 of each array; for example, an allStatus of 7 becomes
        // {7, 0, 0, 0, 0}.
        long[] all = {allStatus, 0, 0, 0, 0};
        long[] cities = {cityStatus, 0, 0, 0, 0};
        saveTaskState(city, i, endTime, all, cities);
    }

    /**
     * Upserts one row per city name, so a later call replaces the earlier state; both arrays need
     * at least one element.
     */
    public final synchronized void saveTaskState(String cityName, int i, long endTime, long[] allStatus, long[] cityStatus) {
        if (!ensureDatabase()) {
            return;
        }
        DownloadStateRecord downloadStateRecord = new DownloadStateRecord(cityName, endTime, i, allStatus[0], cityStatus[0]);
        String stateRecord = DownloadStateRecord.whereCity(cityName);
        database.insertOrUpdate(downloadStateRecord, stateRecord);
    }

    public final synchronized void deleteCityData(String cityName) {
        if (!ensureDatabase()) {
            return;
        }
        // Removes the city's rows from all three record tables; deleteCity does the same but
        // matches the info row by key instead of by name.
        database.delete(CityInfoRecord.whereCity(cityName), CityInfoRecord.class);
        database.delete(OfflineFileRecord.whereCity(cityName), OfflineFileRecord.class);
        database.delete(DownloadStateRecord.whereCity(cityName), DownloadStateRecord.class);
    }

    public final synchronized void deleteCity(OfflineCity offlineCity) {
        if (!ensureDatabase()) {
            return;
        }
        database.delete(CityInfoRecord.whereKey(offlineCity.getKey()), CityInfoRecord.class);
        database.delete(OfflineFileRecord.whereCity(offlineCity.getCity()), OfflineFileRecord.class);
        database.delete(DownloadStateRecord.whereCity(offlineCity.getCity()), DownloadStateRecord.class);
    }

    public final synchronized String getCityAdcode(String cityName) {
        String adcode = null;
        if (!ensureDatabase()) {
            return null;
        }
        // The argument is matched through whereKey, not whereCity; the result is null when no row
        // matches.
        String cityAdcode = CityInfoRecord.whereKey(cityName);
        List<CityInfoRecord> list = database.query(cityAdcode, CityInfoRecord.class);
        if (list.size() > 0) {
            adcode = list.get(0).getAdcode();
        }
        return adcode;
    }

    public final ArrayList<OfflineCity> getAllCities() {
        ArrayList<OfflineCity> all = new ArrayList<>();
        if (!ensureDatabase()) {
            return all;
        }
        // Not synchronized, unlike the other queries; each result is cast to OfflineCity.
        for (Object record : database.query("", OfflineCity.class)) {
            all.add((OfflineCity) record);
        }
        return all;
    }
}
