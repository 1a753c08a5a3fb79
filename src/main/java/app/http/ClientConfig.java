/*
 * Holds the shared settings for one OkHttp client: base URL, default headers and params, logging
 * options, client-key material and extra interceptors. getClient builds the client lazily, once,
 * under a class lock. It first registers the header, logging and custom interceptors and an SSL
 * socket factory on the shared builder, then builds and sets configSealed. Builder changes made
 * after that only log a warning, because the cached client is never rebuilt. resolveUrl joins
 * relative paths onto baseUrl, and the default tag formatter labels each request by its last path
 * segment or a counter.
 */
package app.http;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import tls.SslProvider;

public class ClientConfig {
    /**
     * Volatile so the unlocked null check in getClient sees a fully built client; null until the
     * first getClient call.
     */
    public volatile OkHttpClient okHttpClient;
    /**
     * Static, so every instance shares one sequence; starts at -1 so the first incNumber returns
     * 0.
     */
    public static int requestCounter = -1;

    public String baseUrl;
    public LogConfig options;
    public LogConfig.TagFormatter tagFormatter;

    /**
     * OKHttpClient dependencies
     */
    public OkHttpClient.Builder clientBuilder;
    public KeyManagerFactory keyManagerFactory;
    public String keyPassword;
    public String keyStoreType;
    public Context context;
    public okhttp3.Interceptor interceptor;
    public String certAssetPath;
    public volatile JsonCodec jsonConverter;
    /**
     * Set by getClient right after building; from then on getOkHttpBuilder warns, since builder
     * edits no longer reach okHttpClient.
     */
    public boolean configSealed = false;
    public NoopChain headerInterceptor;
    public Map<String, String> headers;
    public Map<String, String> params;
    public CookieLogInterceptor cookieInterceptor;
    public okhttp3.CookieJar eventListenerHolder;

    public ClientConfig() {
        headers = new HashMap<>();
        params =  new HashMap<>();
        // A non-null call tag wins and is returned as its toString, without brackets; otherwise
        // /api/user/login gives "[login] ", and a null or empty segment list gives the next
        // counter value, such as "[req0] ".
        tagFormatter = new LogConfig.TagFormatter() {
            @Override
            public String format(HttpUrl request, Object callObj) {
                if(callObj != null)
                    return callObj.toString();

                List<String> segments = request.pathSegments();
                String tag = segments == null || segments.size() <= 0
                        ? "req" + incNumber()
                        : segments.get(segments.size() - 1);

                return "[" + tag + "] ";
            }
        };
    }

    /**
     * The contains check keeps repeated calls from stacking duplicate copies of the same
     * interceptor on the shared builder.
     */
    public final void registerHeaderInterceptor() {
        if (headerInterceptor == null)
            return;
        if (!getOkHttpBuilder().interceptors().contains(headerInterceptor)) {
            getOkHttpBuilder().addInterceptor(headerInterceptor);
        }
    }

    /**
     * Adds the logging interceptor and its network interceptor.
     */
    public final void registerCacheInterceptor() {
        //log interceptor
        if (options == null)
            return;
        // The options object serves as the application interceptor; its network-side companion is
        // created lazily and added only together with it, so each is registered once.
        if (!getOkHttpBuilder().interceptors().contains(options)) {
            getOkHttpBuilder().addInterceptor(options);

            if(cookieInterceptor == null)
                cookieInterceptor = new CookieLogInterceptor(options);

            getOkHttpBuilder().addNetworkInterceptor(cookieInterceptor);
        }
    }

    /**
     * Key managers come from keyManagerFactory when set, otherwise from a keystore read from the
     * asset at certAssetPath (PKCS12 unless keyStoreType is given) using keyPassword and context;
     * with neither, no client key is used. Null trust managers leave server trust to the platform
     * defaults, and any failure becomes an IllegalStateException.
     */
    public final SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sslContext = SslProvider.getInstance().getSslContext();
            KeyManagerFactory factory = keyManagerFactory;
            if (factory == null && certAssetPath != null) {
                KeyStore e = KeyStore.getInstance(keyStoreType == null ? "PKCS12" : keyStoreType);
                try (InputStream bis = context.getAssets().open(certAssetPath)) {
                    e.load(bis, keyPassword.toCharArray());
                }
                factory = KeyManagerFactory.getInstance("X509");
                factory.init(e, keyPassword.toCharArray());
            }
            sslContext.init(factory == null ? null : factory.getKeyManagers(), null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("Unable to create SSL socket factory", e);
        }
    }

    public String resolveUrl(String input) {
        if (input == null)
            return baseUrl;

        input = input.trim();
        if (!input.startsWith("https://") && !input.startsWith("http://")) {
            if (input.startsWith("/"))
                input = input.substring(1);
            input = baseUrl + input;
        }

        return input;
    }

    public LogConfig.TagFormatter getTagFormatter() {
        return tagFormatter;
    }

    public ClientConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        if (baseUrl != null && !baseUrl.endsWith("/"))
            this.baseUrl += "/";
        return this;
    }

    public ClientConfig applyOptions(LogConfig.Builder builder) {
        this.options = builder.build();
        // The builder's formatter replaces the current one only when set, so the default formatter
        // otherwise survives.
        if (builder.tagFormatter != null)
            this.tagFormatter = builder.tagFormatter;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ClientConfig execute(LogConfig.Level level, LogConfig.Sink formatter) {
        return setupRequest(level, false, false, null, formatter);
    }

    /**
     * 配置拦截器
     */
    public ClientConfig setupRequest(LogConfig.Level level
            , boolean enable, boolean log, LogConfig.TagFormatter tagFormatter, LogConfig.Sink logFormatter) {
        LogConfig.Builder builder = new LogConfig.Builder();
        builder.setLevel(level);
        builder.setEnabled(enable);
        builder.setDebug(log);
        builder.setSink(logFormatter);

        // Replaces earlier options; requests see them only if this runs before getClient, where
        // registerCacheInterceptor adds them.
        this.options = builder.build();
        if (tagFormatter != null)
            this.tagFormatter = tagFormatter;
        return this;
    }

    /**
     * Locks on the class because the counter is static and shared by all instances.
     */
    public final synchronized int incNumber() {
        synchronized (ClientConfig.class) {
            return ++requestCounter;
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public final void registerInterceptor() {
        if (interceptor == null)
            return;
        if (!getOkHttpBuilder().interceptors().contains(interceptor)) {
            getOkHttpBuilder().addInterceptor(interceptor);
        }
    }

    public OkHttpClient getClient() {
        if (okHttpClient == null) {
            // The class lock makes concurrent first calls build once; the inner null check stops
            // threads that waited from rebuilding.
            synchronized (ClientConfig.class) {
                if (okHttpClient == null) {
                    registerHeaderInterceptor();
                    registerCacheInterceptor();
                    registerInterceptor();
                    // Interceptors go in before build because the built client copies the
                    // builder's settings at that moment.
                    getOkHttpBuilder().sslSocketFactory(createSslSocketFactory());
                    okHttpClient = getOkHttpBuilder().build();
                    configSealed = true;
                }
            }
        }

        return okHttpClient;
    }

    public JsonCodec getJsonConverter() {
        if (jsonConverter == null) {
            synchronized (this) {
                if (jsonConverter == null)
                    jsonConverter = new JsonConverter();
            }
        }
        return jsonConverter;
    }

    /**
     * Sets the timeouts, in seconds.
     *
     * @param connectTimeout     connection timeout
     * @param writeTimeout write timeout
     * @param readTimeout  read timeout
     */
    public ClientConfig setTimeouts(long connectTimeout, long writeTimeout, long readTimeout) {
        // Values are in seconds and, like every builder edit, matter only before getClient.
        OkHttpClient.Builder builder = getOkHttpBuilder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        return this;
    }

    public ClientConfig enableEventListener() {
        // Installs a new CookieStore as the cookie jar, replacing any earlier jar.
        eventListenerHolder = new CookieStore();
        getOkHttpBuilder().cookieJar(eventListenerHolder);
        return this;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        // The configuration methods above reach the builder through here, so a warning marks each
        // edit made after sealing.
        if (clientBuilder == null)
            clientBuilder = new OkHttpClient.Builder();
        if (configSealed) {
            Log.w("WeConfig", "config after request");
        }
        return clientBuilder;
    }
}
