package app.http;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Stand-in for the face SDK's HTTP log (WeLog): an OkHttp interceptor that writes each request and
 * answer to its sink, the request line always, the headers from HEADERS on and the request body at
 * BODY. Built with LogConfig.Builder.
 */
public class LogConfig implements Interceptor {
    public Level action = Level.NONE;
    public Sink logger;
    public boolean showCookieValue;
    public boolean logHeaders;
    public boolean prettyPrint;
    public boolean enabled;
    public boolean debug;

    public enum Level {
        NONE, HEADERS, BODY
    }

    public interface Sink {
        void log(String message);
    }

    public interface TagFormatter {
        String format(okhttp3.HttpUrl url, Object tag);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (action == Level.NONE || logger == null) {
            return chain.proceed(request);
        }
        TextValue tag = request.tag(TextValue.class);
        String prefix = tag != null ? tag.getValue() : "";
        logger.log(prefix + "--> " + request.method() + " " + request.url());
        if (logHeaders || action == Level.HEADERS || action == Level.BODY) {
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                if (!"Cookie".equals(headers.name(i))) {
                    logger.log(prefix + headers.name(i) + ": " + headers.value(i));
                }
            }
        }
        if (action == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(prefix + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        logger.log(prefix + "<-- " + response.code() + " " + response.message() + " " + request.url());
        return response;
    }

    public static class Builder {
        public Level level = Level.NONE;
        public Sink sink;
        public TagFormatter tagFormatter;
        public boolean prettyPrint;
        public boolean logHeaders;
        public boolean logCookies;
        public boolean enabled;
        public boolean debug;

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder setSink(Sink sink) {
            this.sink = sink;
            return this;
        }

        public Builder setPrettyPrint(boolean prettyPrint) {
            this.prettyPrint = prettyPrint;
            return this;
        }

        public Builder setLogHeaders(boolean logHeaders) {
            this.logHeaders = logHeaders;
            return this;
        }

        public Builder setLogCookies(boolean logCookies) {
            this.logCookies = logCookies;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public LogConfig build() {
            LogConfig config = new LogConfig();
            config.action = level;
            config.logger = sink;
            config.prettyPrint = prettyPrint;
            config.logHeaders = logHeaders;
            config.showCookieValue = logCookies;
            config.enabled = enabled;
            config.debug = debug;
            return config;
        }
    }
}
