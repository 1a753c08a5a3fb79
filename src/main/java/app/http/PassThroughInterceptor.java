/*
 * Forwards each request down the OkHttp chain unchanged and returns the response it gets.
 */
package app.http;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
