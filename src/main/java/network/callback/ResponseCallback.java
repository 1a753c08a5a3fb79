/*
 * Receives a network response as a status code with header map, data chunks in ByteArray, and a
 * finish event.
 */
package network.callback;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onData(int i, int i2, ByteArray byteArray);

    void onFinished(DefaultFinishEvent defaultFinishEvent);

    void onResponseCode(int i, Map<String, List<String>> map);
}
