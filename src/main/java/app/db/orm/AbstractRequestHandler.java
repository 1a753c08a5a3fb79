/*
 * Sends one HTTP request built from the subclass's URL and parameters, then turns the response
 * into JSON and the JSON into a result of type V. Callers build the handler with a context and a
 * request and then call execute, which returns null without any network call when the request is
 * null. Subclasses supply getUrl, getParams, toJson and parseJson. Any throwable during sending or
 * parsing counts as a failed attempt, and attempts are retried up to maxRetries times.
 */
package app.db.orm;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractRequestHandler<T, V> {
    public Context context;
    public T request;
    /**
     * Total number of attempts, not extra retries: the default of 3 means one first try plus two
     * more.
     */
    public int maxRetries = 3;

    public AbstractRequestHandler(Context context, T req) {
        init(context, req);
    }

    public final V execute() throws AMapException {
        return request != null ? getDataWithRetry() : null;
    }


    public final V getDataWithRetry() throws AMapException {
        V data = null;
        int retry = 0;
        HttpClient.HttpResponse resp = null;
        while (retry < maxRetries) {
            try {
                String ua = MapUtil.getUserAgent();
                resp = HttpClient.send(context, ua, getUrl(), getParams());
                data = parseJson(toJson(resp));
                // Jumping the counter to maxRetries ends the loop after the first attempt that
                // both sends and parses without throwing.
                retry = maxRetries;
            } catch (Throwable thr) {
                ErrorLogger.log(thr, "AbstractProtocalHandler", "getDataMayThrow AMapException");
                thr.printStackTrace();
                retry++;
                // After the last failed attempt, an AMapException is thrown only if some response
                // carries an error message. resp keeps the last value that send returned, which
                // may come from an earlier attempt.
                if (retry >= maxRetries) {
                    if (resp != null && resp.errorMessage != null) {
                        throw new AMapException(resp.errorMessage);
                    }
                }
            }
        }
        // Null when every attempt failed and no response carried an error message.
        return data;
    }

    public abstract JSONObject toJson(HttpClient.HttpResponse resp);

    public abstract V parseJson(JSONObject obj) throws AMapException;

    public abstract String getUrl();

    public abstract Map<String, String> getParams();

    public final void init(Context context, T req) {
        this.context = context;
        request = req;
    }

}
