package app.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.webank.mbank.wejson.WeJsonException;

/**
 * Stand-in for the face SDK's JSON library (WeJson): reads and writes objects through Gson.
 */
public class JsonHelper {
    public static class Serializer {
        private final Gson gson = new Gson();

        public <T> T fromJson(String json, Class<T> type) throws WeJsonException {
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException e) {
                throw new WeJsonException(e.getMessage(), e);
            }
        }

        public <T> String toJson(T value) {
            return gson.toJson(value);
        }
    }
}
