/*
 * Holds one location fix and converts it to and from a compact JSON object with the keys type,
 * lat, lon, acc and time. Equality compares all five fields exactly, and hashCode hashes the same
 * five.
 */
package app.cache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fix in the location history: its type (1 = GPS), position, accuracy and time.
 */
public final class LocationHistoryRecord {

    public int type;
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;

    public String toJsonString() {
        try {
            // accuracy is widened to double for JSONObject. A NaN or infinite coordinate makes put
            // throw JSONException, so the record serialises as "{}".
            return new JSONObject().put("type", type).put("lat", latitude).put("lon", longitude)
                    .put("acc", (double) accuracy).put("time", time).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public void fromJson(JSONObject json) throws JSONException {
        type = json.getInt("type");
        latitude = json.getDouble("lat");
        longitude = json.getDouble("lon");
        // Widening a float to double is exact, and the double prints so that it parses back to the
        // same value, so the cast restores the original accuracy and a round trip still compares
        // equal.
        accuracy = (float) json.getDouble("acc");
        time = json.getLong("time");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationHistoryRecord)) {
            return false;
        }
        LocationHistoryRecord r = (LocationHistoryRecord) o;
        return type == r.type && latitude == r.latitude && longitude == r.longitude
                && accuracy == r.accuracy && time == r.time;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, latitude, longitude, accuracy, time);
    }
}
