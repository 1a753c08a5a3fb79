/*
 * Converts between JSON text and objects of a given class; parsing may throw WeJsonException.
 */
package app.http;

import com.webank.mbank.wejson.WeJsonException;

public interface JsonCodec {

    <T> T fromJson(String json, Class<T> clazz) throws WeJsonException;

    <T> String toJson(T t);
}
