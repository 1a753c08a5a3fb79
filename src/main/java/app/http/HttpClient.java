/*
 * Holds a client configuration and builds GET and multipart POST requests bound to this instance;
 * a shared handler posts tasks to the Android main thread, ignoring null tasks.
 */
package app.http;

import okhttp3.OkHttpClient;

import android.os.Handler;
import android.os.Looper;

public class HttpClient {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ClientConfig session;

    public static void runOnMainThread(Runnable task) {
        if (task != null) {
            mainHandler.post(task);
        }
    }

    public OkHttpClient getClient() {
        // Throws NullPointerException if session has not yet been set, for example by getSession.
        return session.getClient();
    }

    public GetRequest newGetRequest(String url) {
        return new GetRequest(this, "GET", url);
    }

    public ClientConfig getSession() {
        if (session == null) {
            this.session = new ClientConfig();
        }
        return session;
    }

    public MultipartRequest newPostRequest(String url) {
        return new MultipartRequest(this, "POST", url);
    }
}
