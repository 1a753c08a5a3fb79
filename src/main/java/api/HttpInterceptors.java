package api;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import app.util2.KvStore;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptors ApiClient puts on every backend call.
 */
public class HttpInterceptors {

    /**
     * Gives a request that carries no Authorization header (one sent without ApiService's signed
     * header map) the stored token, in the form ApiService.buildHeaders writes it.
     */
    public static class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (TextUtils.isEmpty(request.header("Authorization"))) {
                request = request.newBuilder()
                        .header("Authorization", "token " + KvStore.getString("token"))
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Logs every reply that is not a 2xx (path and code) and passes it on unchanged; Retrofit then
     * fails the call with an HttpException.
     */
    public static class ResponseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (!response.isSuccessful()) {
                Log.w("HttpClient", "HTTP " + response.code() + " " + chain.request().url().encodedPath());
            }
            return response;
        }
    }
}
