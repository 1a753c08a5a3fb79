/*
 * Shortens long string values inside JSON text for display: maskJson trims and parses an array or
 * object, optionally walks it with maskArray and maskObject, which recurse into nested containers
 * and replace each string through maskString, then pretty-prints with a four-space indent.
 * Non-string scalars are left as they are, and the parsed tree is edited in place.
 */
package app.http;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMasker {
    public static void maskArray(JSONArray jsonArray, int maskSize) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Object o = jsonArray.get(i);
            if (o instanceof String) {
                jsonArray.put(i, maskString((String) o, maskSize));
            } else if (o instanceof JSONArray) {
                maskArray((JSONArray) o, maskSize);
            } else if (o instanceof JSONObject) {
                maskObject((JSONObject) o, maskSize);
            }
        }
    }

    // Keeps the head and tail of a long string and replaces the middle with the omitted length
    public static Object maskString(String o, int maskSize) {
        String s = o;
        // With maskSize 10 and a 25-char string, s1 is 5, giving the first 5 chars,
        // ".....15omitted........." and the last 5; an odd maskSize keeps one char fewer than its
        // value.
        if (s.length() > maskSize) {
            int s1 = maskSize / 2;
            s = s.substring(0, s1) + "....." + (s.length() - s1 - s1) + "omitted........." + o.substring(o.length() - s1);
        }
        return s;
    }

    public static void maskObject(JSONObject jsonObject, int maskSize) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object o = jsonObject.opt(key);
            if (o instanceof String) {
                jsonObject.put(key, maskString((String) o, maskSize));
            } else if (o instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) o;
                maskArray(jsonArray, maskSize);
            } else if (o instanceof JSONObject) {
                maskObject((JSONObject) o, maskSize);
            }
        }
    }

    public static String maskJson(String json, boolean masked, int maskSize) throws JSONException {
        json = json.trim();
        if (json.startsWith("[")) {
            JSONArray jsonArray = new JSONArray(json);
            if (masked) maskArray(jsonArray, maskSize);
            return jsonArray.toString(4);
        } else if (json.startsWith("{")) {
            JSONObject jsonObject = new JSONObject(json);
            if (masked) maskObject(jsonObject, maskSize);
            return jsonObject.toString(4);
        } else return json;
    }
}
