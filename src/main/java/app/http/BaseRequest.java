/*
 * Wraps one HTTP call on OkHttp. The constructor fills a Request.Builder with the session's
 * headers, a subclass supplies the Call through createCall, and enqueue runs that call and turns
 * the raw response into a typed result. executeCallback sits on top: it works out the listener's
 * result class and whether each callback must be posted to the main thread, then wraps the
 * listener and hands it to enqueue. Every outcome passes through deliverResult or deliverFailure,
 * so the listener sees onStart, then onSuccess or onFailed, then onFinish.
 */
package app.http;

import com.webank.mbank.wejson.WeJsonException;

import okhttp3.Call;
import okhttp3.HttpUrl;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础请求的封装
 */
public abstract class BaseRequest<R extends BaseRequest> implements Callback {

    /**
     * Its session supplies headers, query parameters, URL resolution and the JSON converter used
     * by the methods below.
     */
    public HttpClient client;

    /**
     * Builder that already holds the session headers from construction; getCallback hands it out.
     */
    public Request.Builder callback;

    public String tag;
    public String url;

    /**
     * Filled only through addHeader and created on its first call, so it stays null until then;
     * buildRequest passes it to addQueryParams.
     */
    public Map<String, String> headers;

    /**
     * Cached by getCall and reused until OkHttp marks it executed.
     */
    public Call call;

    public BaseRequest(HttpClient client, String tag, String url) {
        this.client = client;
        this.tag = tag;
        this.url = url;
        this.callback = new Request.Builder();
        // Session headers are copied before any subclass code runs, so they are on the builder
        // from the start.
        copyHeaders(callback, client.getSession().getHeaders());
    }

    public final void copyHeaders(Request.Builder builder, Map<String, String> source) {
        // A null or empty source leaves the builder untouched; OkHttp's addHeader appends, so a
        // name already present ends up with several values.
        if (source == null || source.size() == 0) return;
        for (Map.Entry<String, String> entry : source.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * 获取要加入队列的Call
     */
    public abstract Call createCall();

    /**
     * 缺省错误码
     */
    public final int defaultErrorCode(IOException e) {
        // Network failures report issue code 0, apart from the -1 and -2 local codes and the HTTP
        // status codes used in enqueue.
        return 0;
    }

    /**
     * 默认错误信息
     */
    public final String getErrorMessage(IOException e) {
        // May be null when the exception carries no message.
        return e.getMessage();
    }


    /**
     * The result class and the three thread-switch flags are computed once here by reflection on
     * the listener's class and captured by the wrapper; like enqueue, this returns the request
     * itself.
     */
    public <T> Callback executeCallback(final ResultListener<T> resultListener) {
        // 回调方法上没有ThreadSwitchSkip注解时,该回调切到主线程执行
        final boolean needSwitchOnSuccess = TypeResolver.shouldPostSuccess(resultListener);
        final boolean needSwitchOnFailure = TypeResolver.shouldPostFailure(resultListener);
        final boolean needSwitchOnFinish = TypeResolver.shouldPostFinish(resultListener);
        Class<T> resultClass = TypeResolver.resolveCallbackType(resultListener);
        return enqueue(resultClass, new Listener<T>() {

            // Remembers which branch ran last so onFinish can check that it runs on the same kind
            // of thread.
            private boolean success = false;

            @Override
            public void onStart(final Callback request) {
                resultListener.onStart(request);
            }

            @Override
            public void onSuccess(final Callback request, final T result) {
                success = true;
                // Posted to the main thread unless the listener's onSuccess carries
                // ThreadSwitchSkip.
                if (needSwitchOnSuccess) HttpClient.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onSuccess(request, result);
                    }
                });
                else
                    resultListener.onSuccess(request, result);
            }

            @Override
            public void onFailed(final Callback request,
                                  final ErrorType errorType, final int issueCode, final String errorMessage,
                                  final IOException e) {
                success = false;
                if (needSwitchOnFailure) HttpClient.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onFailed(request, errorType, issueCode, errorMessage, e);
                    }
                });
                else
                    resultListener.onFailed(request, errorType, issueCode, errorMessage, e);
            }

            @Override
            public void onFinish() {
                // 行为要统一,如果是在子线程走的成功，那么失败或者结束也必须是子线程
                if (needSwitchOnFinish) HttpClient.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onFinish();
                    }
                });
                else {
                    // Example: onSuccess is posted (needSwitchOnSuccess true) while onFinish skips
                    // the switch, so success is true and this throws, because onFinish would run
                    // on the calling thread after onSuccess was sent to the main thread.
                    if ((success && needSwitchOnSuccess) || (!success && needSwitchOnFailure))
                        throw new IllegalStateException("不支持onFinish()在非主线程执行,但onSuccess或onFailed在主线程执行");
                    else resultListener.onFinish();
                }
            }
        });
    }

    public final R addHeader(String key, String value) {
        if (headers == null) headers = new HashMap<>();
        // Null, empty or whitespace-only keys are dropped silently, and a repeated key overwrites
        // the earlier value; the unchecked cast assumes R is the concrete subclass.
        if (key != null && !key.trim().equals(""))
            headers.put(key, value);
        return (R) this;
    }

    /**
     * OkHttp rejects a second execution of one Call, so an executed call is replaced through
     * createCall, while one not yet run is returned again.
     */
    public final Call getCall() {
        // The Call is cached, and a new one is created when the cached one has already been executed.
        if (call == null || call.isExecuted())
            call = createCall();
        return call;
    }

    public final HttpUrl.Builder buildRequest() {
        // The url is resolved through the session, then session params are appended before the
        // per-request map; a URL that HttpUrl.parse cannot read gives null, and newBuilder then
        // throws NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(client.getSession().resolveUrl(url)).newBuilder();
        addQueryParams(builder, client.getSession().getParams());
        addQueryParams(builder, headers);
        return builder;
    }

    /**
     * 投递成功的结果
     */
    public final <T> void deliverResult(T result, Listener<T> listener) {
        // onFinish is called right after onSuccess on the same thread, so the wrapper's rules
        // decide where each one lands.
        listener.onSuccess(this, result);
        listener.onFinish();
    }

    public final <T> void deliverFailure(Listener<T> listener, ErrorType type, int issueCode, String errorMessage, IOException e) {
        // The failure path also ends with onFinish, so listeners get the same closing call either
        // way.
        listener.onFailed(this, type, issueCode, errorMessage, e);
        listener.onFinish();
    }

    public final Request.Builder getCallback() {
        return callback;
    }

    public final HttpUrl.Builder addQueryParams(HttpUrl.Builder builder, Map<String, String> params) {
        // A null or empty map returns the builder unchanged; addQueryParameter encodes names and
        // values.
        if (params == null || params.size() == 0)
            return builder;
        for (Map.Entry<String, String> entry : params.entrySet())
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        return builder;
    }

    public final <T> Callback enqueue(final Class<T> type, final Listener<T> listener) {
        // Exceptions from createCall reach the caller before onStart is called.
        Call call = getCall();
        // onStart runs right away on the caller's thread and is never posted.
        listener.onStart(this);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls onFailure for connection problems, timeouts and cancellation, and
                // all of them are reported as NETWORK.
                int errorCode = defaultErrorCode(e);
                String errorMessage = getErrorMessage(e);
                deliverFailure(listener, ErrorType.NETWORK, errorCode, errorMessage, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                // Listeners typed as Response or Object get the live response unread and unclosed,
                // so closing it is up to them.
                if (type == Response.class || type == Object.class)
                    // Response不用处理直接返回
                    result = (T) response;
                else {
                    // 服务器提示错误
                    if (response.code() >= 200 && response.code() < 300) {
                        // Only 2xx responses read the body; for example, a 200 whose body is a
                        // JSON object, with type User, goes to the converter.
                        String source;
                        try {
                            source = response.body().string();
                        } catch (IOException e) {
                            // A failure while reading the body is reported as LOCAL with issue
                            // code -2.
                            deliverFailure(listener, ErrorType.LOCAL, -2, e.getMessage(), e);
                            return;
                        }
                        if (type != String.class) {
                            try {
                                // The whole body string goes to the session's converter, and a
                                // WeJsonException there becomes LOCAL with issue code -1.
                                result = client.getSession().getJsonConverter().fromJson(source, type);
                            } catch (WeJsonException e) {
                                // Json类型转换失败
                                deliverFailure(listener, ErrorType.LOCAL, -1, e.getMessage(), e);
                                return;
                            }
                        } else result = (T) source;
                    } else {
                        // The response is closed before reporting, and the status becomes the
                        // issue code; for example, a 404 gives ErrorType.HTTP, 404 and the reason
                        // phrase, with no exception.
                        response.close();
                        deliverFailure(listener, ErrorType.HTTP, response.code(), response.message(), null);
                        return;
                    }
                }
                // Reached only with the raw response, the body string or the converted object.
                deliverResult(result, listener);
            }
        });
        // The request itself is returned as the Callback.
        return this;
    }
}
