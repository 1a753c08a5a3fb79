/*
 * Implements JsonCodec by handing both directions to one serializer held per instance; parse
 * failures surface as the serializer library's exception.
 */
package app.http;

import com.webank.mbank.wejson.WeJsonException;

public class JsonConverter implements JsonCodec {
    public JsonHelper.Serializer jsonHelper = new JsonHelper.Serializer();

    @Override
    public <T> T fromJson(String json, Class<T> domainClass) throws WeJsonException {
        return jsonHelper.fromJson(json, domainClass);
    }

    @Override
    public <T> String toJson(T domain) {
        return jsonHelper.toJson(domain);
    }
}
