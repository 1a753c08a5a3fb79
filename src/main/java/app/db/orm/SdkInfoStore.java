/*
 * Converts SdkInfo records to and from JSON objects keyed a to d, and persists them through
 * PrefsStore under the key "rbck", using an SdkInfo built from the store name as the storage
 * config. save serializes one record as a one-element JSON array. load reads the stored text back
 * through fromJsonArray and fromJson, and malformed JSON gives an empty list instead of an error.
 */
package app.db.orm;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfoStore {

    /**
     * Passed to every PrefsStore call; stays null if the builder throws eu in the constructor.
     */
    public SdkInfo config = null;

    public SdkInfoStore(String storeName) {
        try {
            SdkInfo.Builder builder = new SdkInfo.Builder(storeName,
                    "1.0", "1.0.0");
            builder.setPackages(new String[] {"info"});
            this.config = builder.build();
        } catch (com.amap.api.mapcore.util.eu e) {
        }
    }

    /**
     * Key a goes to the builder's first and third arguments, b to its second, c to the app key and
     * d to the package list; any Throwable, such as one from the builder, yields null.
     */
    public static SdkInfo fromJson(JSONObject clsJSONObject) {
        if (clsJSONObject == null) {
            return null;
        }

        try {
            JSONArray rawArray = null;
            // optString returns an empty string for an absent key, so missing a, b or c do not
            // throw.
            String clsName = clsJSONObject.optString("a");
            String clsVer = clsJSONObject.optString("b");
            String clsKey = clsJSONObject.optString("c");
            List<String> rawList = new ArrayList<>();
            rawArray = clsJSONObject.optJSONArray("d");
            // optJSONArray returns null when d is absent, so this loop throws, and the catch below
            // turns that into a null result.
            for (int i = 0; i < rawArray.length(); i++) {
                rawList.add(rawArray.getString(i));
            }

            SdkInfo.Builder clsBuilder = new SdkInfo.Builder(clsName, clsVer, clsName);
            clsBuilder.setAppKey(clsKey);
            clsBuilder.setPackages(rawList.toArray(new String[0]));
            return clsBuilder.build();
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * pkgs must be non-null, since length() is called on it directly.
     */
    public static List<SdkInfo> fromJsonArray(JSONArray pkgs) {
        if (pkgs.length() == 0) {
            return new ArrayList<>();
        }

        List<SdkInfo> result = new ArrayList<>();
        for (int i = 0; i < pkgs.length(); i++) {
            JSONObject obj = null;
            try {
                // An entry that is not an object leaves obj null, and fromJson(null) returns null,
                // so for [{...}, 5] only the first entry is kept rather than the whole list
                // failing.
                obj = pkgs.getJSONObject(i);
            } catch (JSONException ignored) {
            }

            SdkInfo bean = fromJson(obj);
            if (bean != null) {
                result.add(bean);
            }
        }

        return result;
    }

    /**
     * pkgs must be non-null; each record becomes one object from toJson.
     */
    public static JSONArray toJsonArray(List<SdkInfo> pkgs) {
        if (pkgs.size() == 0) {
            return new JSONArray();
        }

        JSONArray jsonArray = new JSONArray();
        for (SdkInfo pkg : pkgs) {
            JSONObject json = toJson(pkg);
            jsonArray.put(json);
        }

        return jsonArray;
    }

    /**
     * Writes a from the SHA-1, b from the name, c from the app key and d from the package array.
     */
    public static JSONObject toJson(SdkInfo pkg) {
        JSONObject result = new JSONObject();
        try {
            result.put("a", pkg.getSha1());
            result.put("b", pkg.getName());
            result.put("c", pkg.getAppKey());
            JSONArray packages = new JSONArray();
            // A null package array is checked on every pass and leaves d as an empty array.
            for (int i = 0; pkg.getPackages() != null && i < pkg.getPackages().length; i++) {
                packages.put(pkg.getPackages()[i]);
            }
            result.put("d", packages);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return result;
    }

    public final void save(Context context, SdkInfo pkg) {
        if (pkg == null) {
            return;
        }

        // Wrapping the single record in a list keeps the stored value a JSON array, the form load
        // expects.
        List<SdkInfo> saveSdkInfo = new ArrayList<>();
        saveSdkInfo.add(pkg);
        String saveSdkInfos = toJsonArray(saveSdkInfo).toString();
        if (TextUtils.isEmpty(saveSdkInfos)) {
            return;
        }

        PrefsStore.write(context, config, "rbck", saveSdkInfos);
    }

    public final List<SdkInfo> load(Context context) {
        String strLoadSdkInfos = PrefsStore.read(context, config, "rbck");
        List<SdkInfo> sdkInfos;
        try {
            JSONArray loadSdkInfos = new JSONArray(strLoadSdkInfos);
            sdkInfos = fromJsonArray(loadSdkInfos);
        } catch (JSONException e) {
            sdkInfos = new ArrayList<>();
        }

        return sdkInfos;
    }
}
