/*
 * Logs outgoing Cookie headers when the log level is HEADERS or BODY, then always passes the
 * request on unchanged; logging happens before the network call, so entries appear even if the
 * call later fails.
 */
package app.http;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class CookieLogInterceptor implements Interceptor {
    public LogConfig config;

    public CookieLogInterceptor(LogConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Only log cookie headers when header or body logging is enabled
        if (config.action == LogConfig.Level.HEADERS || config.action == LogConfig.Level.BODY) {
            Request request = chain.request();
            Headers headers = request.headers();

            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // The match is case-sensitive, so a header named "cookie" is skipped; each
                // matching header is logged on its own, prefixed by the request's TextValue tag
                // only when showCookieValue is set and a tag exists.
                if ("Cookie".equals(name)) {
                    TextValue tag = request.tag(TextValue.class);
                    config.logger.log((config.showCookieValue && tag != null ? tag.getValue() : "") + name + ":" + headers.value(i));
                }
            }
        }
        return chain.proceed(chain.request());
    }
}
