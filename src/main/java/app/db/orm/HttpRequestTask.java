/*
 * Runs one HTTP exchange from start to finish. prepareRequest copies settings from an HttpRequest
 * and resolves the URL. openConnection may swap the host for a configured host or a DNS-resolved
 * IP, then sets up TLS, headers, timeouts and the method. execute (POST), executeManaged (GET),
 * fetchHeaders (headers only) and download (streamed with Range) then connect, transfer and parse.
 * Each of these runs through one shared Metrics object, which stamps phase timings and sends the
 * outcome to HttpClient through recordFinish or recordError, and recordEnd runs last in every
 * finally block. prepareRequest must run before openConnection, because it creates verifierPool
 * and sets url. Static soft references share one SSLContext and one socket factory across
 * instances.
 */
package app.db.orm;

import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.mapcore.util.eu;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;

// HTTP 请求的完整生命周期执行器。
// 负责：URL 构造 → 连接建立 → 数据传输 → 响应解析 → 耗时上报。
public final class HttpRequestTask
{
    // 可复用的自定义 SSLSocketFactory（软引用缓存）。
    public static SoftReference<PinnedSocketFactory> socketFactoryRef;
    // 可复用的 TLS SSLContext 实例，避免每次请求都重新调用 getInstance()。
    public static SoftReference<SSLContext> sslContextRef;

    // ---- 请求元信息 ----
    public boolean isHttps;
    /**
     * Copied from the request. Metrics.recordError reads it through isIpv6Of to decide whether a
     * failed non-degrade request counts as an IPv6 failure.
     */
    public boolean isIpv6 = false;
    /**
     * An empty value skips the lct header and the whole sc/lct check in parseResponse; the value
     * "loc" selects the host-specific degrade notification.
     */
    public String sdkName = "";   // SDK 标识（如 "loc"）
    /**
     * Used only when no ConnectionProvider is set or the provider returns null; a null proxy means
     * a direct openConnection.
     */
    public Proxy proxy;
    /**
     * Set only in host-override mode 1, when the global host replaced the original one. For "loc"
     * requests parseResponse prefers it to the connection's own host, which by then may be an IP.
     */
    public String targetHost = "";

    // ---- HTTPS 相关 ----
    // 按主机名缓存的 HostnameVerifier 池
    public HttpRequestTask.VerifierPool verifierPool;
    /**
     * Starts from the request's getIPDNSName and keys the verifierPool lookup. openConnection
     * overwrites it with the real host after a DNS rewrite. When non-empty, shouldDegrade tests it
     * and recordUrl treats the URL host as an IP.
     */
    public String hostName;      // IP 直连时对应的真实域名
    /**
     * Reassigned on each HTTPS openConnection after a successful init. It supplies the fallback
     * socket factory and is handed to PinnedSocketFactory.
     */
    public SSLContext sslContext;
    /**
     * When it returns a connection, the proxy and the default URL.openConnection are both
     * bypassed, but the TLS, header and timeout setup still applies.
     */
    public HttpDegradeController.ConnectionProvider urlConnectionImpl;

    /**
     * Volatile so cancel() from another thread is seen on the next pass of the download loop; only
     * download reads this flag.
     */
    public volatile boolean cancelled = false;

    /**
     * A value of -1 means no upper bound. The check runs after each read, so the last delivered
     * chunk can go past it: with rangeEnd 1500 and 1024-byte reads from 0, chunks at 0 and 1024
     * are delivered (2048 bytes) before the third read stops the loop.
     */
    public long rangeEnd = -1L;    // 断点下载的结束偏移量
    /**
     * Rewritten in several steps (resolveUrl, appendParams, host or IP substitution, toHttpsUrl),
     * so it holds the final URL only after openConnection returns.
     */
    public String url;             // 最终请求的完整 URL
    /**
     * Sent as the csid header and copied onto responses, exceptions and RequestInfo; stays null if
     * generation fails in the constructor.
     */
    public String csid;            // CSID，每个实例唯一的追踪标识
    /**
     * One instance per task, so calling another request method on the same task overwrites the
     * earlier timings and codes.
     */
    public Metrics metrics = new Metrics();       // 请求耗时上报对象

    /**
     * Sent as the start of the Range header and advanced by each chunk delivered, so it always
     * names the absolute offset of the next byte.
     */
    public long downloadedBytes = 0L;  // 已下载的字节数累计（用于 Range 断点续传）
    /**
     * When true, shouldDegrade returns true whatever the host, which turns on sip/nls/nlf headers
     * and failure reporting.
     */
    public boolean isBinary;

    /**
     * Set by addHeaders when an lct header was attached; parseResponse reads it to choose how to
     * interpret the sc and lct response headers.
     */
    public boolean lctSent = false;

    public HttpRequestTask()
    {
        // HttpClient.init runs before anything else so the shared HttpClient state read later by
        // openConnection and Metrics is in place.
        HttpClient.init();
        try
        {
            // A random UUID loses its four dashes, so the 36-character form becomes 32 lowercase
            // hex characters.
            csid = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        }
        catch (Throwable e)
        {
            // The failure is only reported; the task stays usable with csid null.
            ErrorReporter.report(e, "ht", "ic");
        }
    }

    /**
     * 初始化请求参数
     *
     * @param httpRequest 网络请求实体
     * @throws eu 需要初始化成功才能继续后续操作，否则抛出
     */
    public final void prepareRequest(HttpRequest httpRequest) throws eu
    {
        // 初始化对各主机的 HostnameVerifier 缓存池
        this.verifierPool = new HttpRequestTask.VerifierPool();
        // A new pool per call means verifiers configured for one request are not carried into the
        // next call on the same task.
        this.isIpv6 = httpRequest.isIPV6Request();
        this.proxy = httpRequest.getProxy();
        this.urlConnectionImpl = httpRequest.getUrlConnectionImpl();
        this.isBinary = httpRequest.isBinary();
        this.sdkName = httpRequest.parseSdkNameFromRequest();
        // HostSelector may override the request's own HTTPS flag, and this decision drives both
        // toHttpsUrl and the SSL setup in openConnection.
        this.isHttps = HostSelector.getInstance().useHttps(httpRequest.isHttps());

        // 非降级请求使用非降级 URL，否则使用普通 URL
        String urlStr = httpRequest.getDegradeType().isNonDegrade()
                ? httpRequest.getNonDegradeUrl()
                : httpRequest.getUrl();
        // Overwritten on the next line; resolveUrl may rewrite the chosen URL per SDK, and the
        // result is also the key for the response cache lookup.
        this.url = urlStr;
        this.url = ResponseCache.resolveUrl(urlStr, this.sdkName);
        // Read before the loc block so that block can return early when a DNS name is already
        // known.
        this.hostName = httpRequest.getIPDNSName();

        // loc 请求：解析普通 URL 与非降级 URL 的主机名
        if ("loc".equals(this.sdkName))
        {
            // The URLs are only parsed here and any parse failure is swallowed, so a malformed URL
            // never stops preparation; new URL in openConnection raises it later as
            // MalformedURLException.
            String mainUrl = httpRequest.getUrl();
            String nonDegradeUrl = httpRequest.getNonDegradeUrl();
            if (!TextUtils.isEmpty(mainUrl))
            {
                try
                {
                    URL parsedMain = new URL(mainUrl);
                    parsedMain.getHost();
                }
                catch (Exception ignored)
                {
                }
            }
            if (!TextUtils.isEmpty(nonDegradeUrl))
            {
                try
                {
                    if (!TextUtils.isEmpty(this.hostName))
                    {
                        // Returns from prepareRequest, but every field has already been set by
                        // this point, so nothing is left unprepared.
                        return;
                    }
                    URL parsedNonDegrade = new URL(nonDegradeUrl);
                    parsedNonDegrade.getHost();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    // 执行 POST 请求的完整流程
    public final HttpResponse execute(HttpRequest httpRequest) throws eu
    {
        // POST flow: prepare, return a ResponseCache hit if one exists, otherwise open with
        // hasBody true and isFirstTry true (so lct may be sent), connect, write the body, and
        // parse. The method is POST even when no body turns out to be written.
        HttpResponse httpResponse = null;
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        try
        {
            this.prepareRequest(httpRequest);

            // 查询响应缓存
            httpResponse = ResponseCache.get(this.url, this.sdkName);
            if (httpResponse != null)
            {
                // A cache hit never opens a connection, but the finally block still runs recordEnd
                // with whatever timings the Metrics object holds.
                return httpResponse;
            }
            else
            {
                // 建立连接
                HttpRequestTask.ConnectionHolder holder = this.openConnection(httpRequest, true, true);
                connection = holder.connection;
                // connectStart is stamped just before connect so recordConnectTime measures only
                // the handshake.
                this.metrics.connectStart = SystemClock.elapsedRealtime();
                connection.connect();
                this.metrics.recordConnectTime();

                // With no entity bytes, the parameters plus HttpDegradeController.cacheMap become
                // a form-encoded body. putAll writes into the caller's own map. Example: params
                // {a=1} with cacheMap {k=v} gives "a=1&k=v", in the map's iteration order.
                byte[] body = httpRequest.getEntityBytes();
                if (body == null || body.length == 0)
                {
                    Map<String, String> params = httpRequest.getParams();
                    if (HttpDegradeController.cacheMap != null)
                    {
                        if (params != null)
                        {
                            params.putAll(HttpDegradeController.cacheMap);
                        }
                        else
                        {
                            // With no caller parameters, the shared global map itself is handed to
                            // buildQuery, which only reads it.
                            params = HttpDegradeController.cacheMap;
                        }
                    }
                    String queryStr = buildQuery(params);
                    if (!TextUtils.isEmpty(queryStr))
                    {
                        body = StringCodec.toBytes(queryStr);
                    }
                }

                // When both the entity and the query are empty, nothing is written and the request
                // goes out as a bodiless POST.
                if (body != null && body.length > 0)
                {
                    OutputStream os = null;
                    try
                    {
                        // Restamped so recordWriteTime covers only getting the stream and writing
                        // the body, not the earlier connect.
                        this.metrics.connectStart = SystemClock.elapsedRealtime();
                        os = connection.getOutputStream();
                        out = new DataOutputStream(os);
                        out.write(body);
                    }
                    finally
                    {
                        // The DataOutputStream wraps os, so closing out already closes os; the
                        // second close is harmless. recordWriteTime runs even when the write
                        // throws.
                        if (out != null)
                        {
                            out.close();
                        }
                        if (os != null)
                        {
                            os.close();
                        }
                        this.metrics.recordWriteTime();
                    }
                }

                // 解析响应并记录完成耗时
                HttpResponse response = this.parseResponse(holder, httpRequest.isIgnoreGZip());
                // recordFinish gets the response so it can set response.degraded before the
                // response is returned.
                this.metrics.recordFinish(response);
                httpResponse = response;
                return httpResponse;
            }
        }

        // 异常分支写入 Metrics，区分不同错误类型
        catch (SSLException sslException)
        {
            // SSLException is caught first. Each branch then sets a main code through recordError
            // (4 TLS, 6 connect or socket, 2 timeout, 8 bad URL, 5 unknown host, 7 I/O, 9 anything
            // else) and, where exceptionToCode knows the type, a sub code.
            sslException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(sslException));
            this.metrics.recordError(4);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (ConnectException connectException)
        {
            // ConnectException must come before SocketException, its superclass, or the compiler
            // rejects the later catch as unreachable.
            connectException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(connectException));
            this.metrics.recordError(6);
            throw new eu("http连接失败 - ConnectionException");
        }
        catch (ConnectTimeoutException connectTimeoutException)
        {
            // This ConnectTimeoutException and SocketTimeoutException both extend
            // InterruptedIOException, so both must be caught before the InterruptedIOException
            // branch.
            connectTimeoutException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(connectTimeoutException));
            this.metrics.recordError(2);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (MalformedURLException malformedUrlException)
        {
            malformedUrlException.printStackTrace();
            this.metrics.recordError(8);
            throw new eu("url异常 - MalformedURLException");
        }
        catch (UnknownHostException unknownHostException)
        {
            unknownHostException.printStackTrace();
            this.metrics.recordError(5);
            throw new eu("未知主机 - UnKnowHostException");
        }
        catch (SocketException socketException)
        {
            socketException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(socketException));
            this.metrics.recordError(6);
            throw new eu("socket 连接异常 - SocketException");
        }
        catch (SocketTimeoutException socketTimeoutException)
        {
            socketTimeoutException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(socketTimeoutException));
            this.metrics.recordError(2);
            throw new eu("socket 连接超时 - SocketTimeoutException");
        }
        catch (InterruptedIOException interruptedException)
        {
            // An interruption that is not a timeout has no entry in exceptionToCode, so the fixed
            // sub code 7101 is used.
            this.metrics.setErrorSub(7101);
            this.metrics.recordError(7);
            throw new eu("未知的错误");
        }
        catch (IOException ioException)
        {
            // The remaining I/O failures get main code 7 and no sub code, so errorcodeSub keeps
            // any earlier value.
            ioException.printStackTrace();
            this.metrics.recordError(7);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (eu appException)
        {
            // 错误码为 10 或已标记时不再重复记录
            if (!appException.i() && appException.g() != 10)
            {
                this.metrics.recordError(appException.g());
            }
            ErrorReporter.report(appException, "ht", "mPt");
            throw appException;
        }
        catch (Throwable throwable)
        {
            // Catches everything else, including a ClassCastException from openConnection when an
            // HTTPS task gets a non-HTTPS connection.
            ErrorReporter.report(throwable, "ht", "mPt");
            this.metrics.recordError(9);
            throw new eu("未知的错误");
        }
        finally
        {
            // 始终释放连接 + 结束耗时记录
            if (connection != null)
            {
                try
                {
                    // A failure to disconnect is reported but swallowed, so it never replaces the
                    // result or exception already on its way out.
                    connection.disconnect();
                }
                catch (Throwable disconnectError)
                {
                    ErrorReporter.report(disconnectError, "ht", "mPt");
                }
            }
            // Runs last on every path, including a cache hit, after recordFinish or recordError
            // has set totalTime.
            this.metrics.recordEnd();
        }
    }


    // 执行 GET 请求，管理生命周期
    public final HttpResponse executeManaged(HttpRequest httpRequest) throws eu
    {
        // GET flow: parameters go into the URL before the cache lookup, so the cache key includes
        // the query string. It then opens with hasBody false and isFirstTry true.
        HttpResponse httpResponse = null;
        HttpURLConnection connection = null;
        try
        {
            this.prepareRequest(httpRequest);
            // 追加 URL 查询参数到 URL
            this.url = appendParams(this.url, httpRequest.getParams());
            // 查询响应缓存
            httpResponse = ResponseCache.get(this.url, this.sdkName);
            if (httpResponse != null)
            {
                return httpResponse;
            }
            HttpRequestTask.ConnectionHolder holder = this.openConnection(httpRequest, false, true);
            connection = holder.connection;
            // 建立连接
            this.metrics.connectStart = SystemClock.elapsedRealtime();
            connection.connect();
            this.metrics.recordConnectTime();
            HttpResponse response = this.parseResponse(holder, httpRequest.isIgnoreGZip());
            this.metrics.recordFinish(response);
            httpResponse = response;
            return httpResponse;
        }
        catch (ConnectException connectException)
        {
            // ConnectException 是 IOException 子类，必须在 IOException 之前捕获
            this.metrics.setErrorSub(exceptionToCode(connectException));
            // Same mapping as execute, except that an unknown host is recorded here with main code
            // 9 rather than 5.
            this.metrics.recordError(6);
            throw new eu("http连接失败 - ConnectionException");
        }
        catch (SSLException sslException)
        {
            sslException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(sslException));
            this.metrics.recordError(4);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (ConnectTimeoutException connectTimeoutException)
        {
            connectTimeoutException.printStackTrace();
            this.metrics.setErrorSub(exceptionToCode(connectTimeoutException));
            this.metrics.recordError(2);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (MalformedURLException malformedUrlException)
        {
            this.metrics.recordError(8);
            throw new eu("url异常 - MalformedURLException");
        }
        catch (UnknownHostException unknownHostException)
        {
            this.metrics.recordError(9);
            throw new eu("未知主机 - UnKnowHostException");
        }
        catch (SocketException socketException)
        {
            this.metrics.setErrorSub(exceptionToCode(socketException));
            this.metrics.recordError(6);
            throw new eu("socket 连接异常 - SocketException");
        }
        catch (SocketTimeoutException socketTimeoutException)
        {
            this.metrics.setErrorSub(exceptionToCode(socketTimeoutException));
            this.metrics.recordError(2);
            throw new eu("socket 连接超时 - SocketTimeoutException");
        }
        catch (InterruptedIOException interruptedException)
        {
            this.metrics.setErrorSub(7101);
            this.metrics.recordError(7);
            throw new eu("未知的错误");
        }
        catch (IOException ioException)
        {
            this.metrics.recordError(7);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (eu appException)
        {
            if (!appException.i() && appException.g() != 10)
            {
                this.metrics.recordError(appException.f());
            }
            throw appException;
        }
        catch (Throwable throwable)
        {
            // Unexpected failures are printed rather than sent to ErrorReporter and recorded with
            // code 9.
            throwable.printStackTrace();
            this.metrics.recordError(9);
            throw new eu("未知的错误");
        }
        finally
        {
            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch (Throwable disconnectError)
                {
                    // Disconnect failures are tagged "mgr" so they can be told apart from the POST
                    // path's "mPt".
                    ErrorReporter.report(disconnectError, "ht", "mgr");
                }
            }
            this.metrics.recordEnd();
        }
    }

    /**
     * 仅抓取响应头，不读取响应体
     */
    public final Map<String, String> fetchHeaders(HttpRequest httpRequest) throws eu
    {
        // Opens a GET with isFirstTry false, so no lct header is sent. There is no cache lookup
        // and the body is never read; only the status and the header fields are used.
        HttpURLConnection connection = null;

        Map<String, String> headerMap;
        try
        {
            prepareRequest(httpRequest);
            // 追加 URL 查询参数
            url = appendParams(url, httpRequest.getParams());
            HttpRequestTask.ConnectionHolder holder = this.openConnection(httpRequest, false, false);
            connection = holder.connection;

            metrics.connectStart = SystemClock.elapsedRealtime();
            connection.connect();
            this.metrics.recordConnectTime();

            int statusCode = connection.getResponseCode();
            // Anything from 400 up is a failure with main code 10 and the status as sub code, so
            // 404 records sub 404. Redirect and success codes both pass.
            if (statusCode >= 400)
            {
                metrics.setErrorSub(statusCode);
                metrics.recordError(10);
                eu appEx = new eu("http读取header失败");
                appEx.a(statusCode);
                throw appEx;
            }

            headerMap = new HashMap<>();
            // Reads at most 50 header fields and stops at the first index whose key is null.
            for (int idx = 0; idx < 50; ++idx)
            {
                String headerName = connection.getHeaderFieldKey(idx);
                if (headerName == null)
                {
                    break;
                }
                String headerVal = connection.getHeaderField(headerName);
                // Names are lowercased, so callers must look them up in lowercase; for example
                // "Content-Type" is stored as "content-type".
                headerMap.put(headerName.toLowerCase(), headerVal);
            }
            // recordFinish gets null because there is no HttpResponse object on this path.
            metrics.recordFinish(null);
        }
        catch (ConnectException e)
        {
            // ConnectException 是 IOException 子类，必须在 IOException 之前捕获
            metrics.setErrorSub(exceptionToCode(e));
            metrics.recordError(6);
            throw new eu("http连接失败 - ConnectionException");
        }
        catch (SSLException e)
        {
            e.printStackTrace();
            metrics.setErrorSub(exceptionToCode(e));
            metrics.recordError(4);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            metrics.setErrorSub(exceptionToCode(e));
            metrics.recordError(2);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (MalformedURLException e)
        {
            metrics.recordError(8);
            throw new eu("url异常 - MalformedURLException");
        }
        catch (UnknownHostException e)
        {
            metrics.recordError(9);
            throw new eu("未知主机 - UnKnowHostException");
        }
        catch (SocketException e)
        {
            metrics.setErrorSub(exceptionToCode(e));
            metrics.recordError(6);
            throw new eu("socket 连接异常 - SocketException");
        }
        catch (SocketTimeoutException e)
        {
            metrics.setErrorSub(exceptionToCode(e));
            metrics.recordError(2);
            throw new eu("socket 连接超时 - SocketTimeoutException");
        }
        catch (InterruptedIOException e)
        {
            metrics.setErrorSub(7101);
            metrics.recordError(7);
            throw new eu("未知的错误");
        }
        catch (IOException e)
        {
            metrics.recordError(7);
            throw new eu("IO 操作异常 - IOException");
        }
        catch (eu e)
        {
            // Recorded with the value from g() and rethrown unchanged, with no check against an
            // earlier recording.
            metrics.recordError(e.g());
            throw e;
        }
        catch (Throwable e)
        {
            metrics.recordError(9);
            e.printStackTrace();
            throw new eu("未知的错误");
        }
        finally
        {
            if (connection != null)
            {
                try
                {
                    connection.disconnect();
                }
                catch (Throwable e2)
                {
                    ErrorReporter.report(e2, "hth", "mgr");
                }
            }
            this.metrics.recordEnd();
        }

        // Every catch branch throws, so this line is reached only after the try block has filled
        // headerMap.
        return headerMap;
    }

    public final void cancel()
    {
        // Only the download loop checks the flag; a POST or GET already in progress runs to
        // completion.
        this.cancelled = true;
    }

    /**
     * The body is empty, so the calls to it throughout the class have no effect.
     */
    public static void traceLog()
    {
    }

    /**
     * 建立连接并执行下载
     */
    public final void download(HttpRequest httpRequest, BaseTask.Callback downloadCallback) {
        // A null callback makes the whole method do nothing: no connection is opened and no
        // metrics are recorded.
        if (downloadCallback != null) {
            HttpURLConnection connection = null;
            InputStream is = null;
            DataOutputStream out = null;
            try {
                prepareRequest(httpRequest);
                // Parameters always go into the URL; the entity, if present, is also sent as a
                // POST body.
                this.url = appendParams(this.url, httpRequest.getParams());
                byte[] body = httpRequest.getEntityBytes();
                boolean hasBody = body != null && body.length > 0;
                // isFirstTry false keeps the lct header off download requests.
                HttpRequestTask.ConnectionHolder requestTask = this.openConnection(httpRequest, hasBody, false);
                connection = requestTask.connection;
                // Resumes from the current offset. After setStartOffset(5000) the header is
                // "bytes=5000-", and with the default 0 the whole resource is requested.
                connection.setRequestProperty("RANGE", "bytes=" + this.downloadedBytes + "-");
                this.metrics.connectStart = SystemClock.elapsedRealtime();
                connection.connect();
                this.metrics.recordConnectTime();
                if (hasBody) {
                    this.metrics.connectStart = SystemClock.elapsedRealtime();
                    OutputStream os = connection.getOutputStream();
                    out = new DataOutputStream(os);
                    out.write(body);
                    out.close();
                    os.close();
                    this.metrics.recordWriteTime();
                }
                // Read before the status check so a failed status can still carry gsid in the
                // exception passed to onException.
                String gsid = getGsid(connection);
                int code = connection.getResponseCode();
                // 200 (full body) and 206 (partial content) are both accepted. Any other status
                // goes to the callback with main code 10 and the status as sub code; the finally
                // block still closes and records.
                if (code != 200 && code != 206) {
                    this.metrics.setErrorSub(code);
                    this.metrics.recordError(10);
                    downloadCallback.onException(new eu("网络异常原因：" + connection.getResponseMessage() + " 网络异常状态码：" + code, gsid, this.csid));
                    return;
                }
                this.metrics.connectStart = SystemClock.elapsedRealtime();
                is = connection.getInputStream();
                // Reads are capped at 1024 bytes; the same buffer is reused by every read.
                byte[] buffer = new byte[1024];
                int totalRead = 0;
                int len;
                // Thread.interrupted clears the thread's interrupt status as it checks it. If the
                // loop ends by interruption without cancel, the callback still gets onFinish.
                while (!Thread.interrupted() && !this.cancelled) {
                    len = is.read(buffer, 0, 1024);
                    // read returns -1 at the end of the stream; zero is also treated as the end
                    // here.
                    if (len <= 0) {
                        break;
                    }
                    if (this.rangeEnd != -1L && this.downloadedBytes >= this.rangeEnd) {
                        break;
                    }
                    byte[] chunk;
                    // A full read hands over the shared buffer itself, which the next read
                    // overwrites, so onDownload must use or copy the bytes before it returns;
                    // shorter reads get a new right-sized array.
                    if (len == 1024) {
                        chunk = buffer;
                    } else {
                        chunk = new byte[len];
                        System.arraycopy(buffer, 0, chunk, 0, len);
                    }
                    // The offset is passed before it is advanced, so it is the absolute position
                    // of the chunk's first byte.
                    downloadCallback.onDownload(chunk, this.downloadedBytes);
                    this.downloadedBytes += (long) len;
                    totalRead += len;
                }
                // totalRead counts only this call's bytes, not the start offset, and becomes the
                // datasize figure in KB.
                this.metrics.setDataSize(totalRead);
                this.metrics.recordReadTime();
                if (this.cancelled) {
                    downloadCallback.onStop();
                } else {
                    downloadCallback.onFinish();
                }
                // Recorded as a success with no HttpResponse, after the callback's onStop or
                // onFinish has returned.
                this.metrics.recordFinish(null);

            } catch (ConnectException connectException) {
                // ConnectException 是 IOException 子类，必须在 IOException 之前捕获
                this.metrics.setErrorSub(exceptionToCode(connectException));
                this.metrics.recordError(6);
                downloadCallback.onException(connectException);
            } catch (SSLException sslException) {
                sslException.printStackTrace();
                this.metrics.setErrorSub(exceptionToCode(sslException));
                this.metrics.recordError(4);
                downloadCallback.onException(sslException);
            } catch (ConnectTimeoutException connectTimeoutException) {
                connectTimeoutException.printStackTrace();
                this.metrics.setErrorSub(exceptionToCode(connectTimeoutException));
                this.metrics.recordError(2);
                downloadCallback.onException(connectTimeoutException);
            } catch (MalformedURLException malformedUrlException) {
                this.metrics.recordError(8);
                downloadCallback.onException(malformedUrlException);
            } catch (UnknownHostException unknownHostException) {
                this.metrics.recordError(5);
                downloadCallback.onException(unknownHostException);
            } catch (SocketException socketException) {
                this.metrics.setErrorSub(exceptionToCode(socketException));
                this.metrics.recordError(6);
                downloadCallback.onException(socketException);
            } catch (SocketTimeoutException socketTimeoutException) {
                this.metrics.setErrorSub(exceptionToCode(socketTimeoutException));
                this.metrics.recordError(2);
                downloadCallback.onException(socketTimeoutException);
            } catch (InterruptedIOException interruptedException) {
                this.metrics.setErrorSub(7101);
                this.metrics.recordError(7);
                downloadCallback.onException(interruptedException);
            } catch (IOException ioException) {
                this.metrics.recordError(7);
                downloadCallback.onException(ioException);
            } catch (eu appException) {
                this.metrics.recordError(appException.g());
                downloadCallback.onException(appException);
            } catch (Throwable throwable) {
                this.metrics.recordError(9);
                downloadCallback.onException(throwable);
            } finally {
                // Closes the input stream, disconnects, then closes the output; each step reports
                // its own error so a failure in one does not skip the others.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException closeIoError) {
                        ErrorReporter.report(closeIoError, "ht", "mdr");
                    } catch (Throwable closeError) {
                        ErrorReporter.report(closeError, "ht", "mdr");
                    }
                }

                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable disconnectError) {
                        ErrorReporter.report(disconnectError, "ht", "mdr");
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable closeOutError) {
                        ErrorReporter.report(closeOutError, "ht", "mdr");
                    }
                }

                this.metrics.recordEnd();
            }

        }
    }

    public final boolean shouldDegrade(String host)
    {
        // True when the task is binary, when hostName contains "rest" or "apilocate", or when the
        // given host does. The host argument must not be null.
        return this.isBinary
                || !TextUtils.isEmpty(this.hostName) && (this.hostName.contains("rest") || this.hostName.contains("apilocate"))
                || isRestPath(host);
    }

    public static boolean isRestPath(String host)
    {
        // A plain substring test anywhere in the string, so "myrestaurant.test" matches as well as
        // "rest.example".
        return host.contains("rest") || host.contains("apilocate");
    }

    /**
     * 构建并打开 HttpURLConnection，完成所有请求头注入、SSL 配置、超时设置
     */
    public final HttpRequestTask.ConnectionHolder openConnection(HttpRequest httpRequest, boolean hasBody, boolean isFirstTry) throws IOException, eu
    {
        // 记录请求基本信息（csid、降级类型、起始时间）到 Metrics
        Metrics tracker = this.metrics;
        // Stamps csid, degrade type and startTime into Metrics; totalTime is later measured from
        // this startTime.
        HttpRequest.DegradeType requestDegradeType = httpRequest.getDegradeType();
        HttpRequestTask.RequestInfo trackedInfo = tracker.info;
        trackedInfo.csid = this.csid;
        trackedInfo.degradeType = requestDegradeType;
        tracker.startTime = SystemClock.elapsedRealtime();
        // A non-null header map from the request is the request's own map, so the "targetHost" and
        // "host" entries written below stay in it.
        Map<String, String> headers = httpRequest.getRequestHead();
        if (headers == null)
        {
            headers = new HashMap<>();
        }
        // An empty hostName returns the pool's shared default verifier, which this method may then
        // change through setFixedHost and setHostName.
        HttpRequestTask.PinnedHostVerifier hostVerifier = this.verifierPool.getVerifier(this.hostName);
        // The value from HttpDegradeController.defaultTimeout selects the host source: 1 uses the
        // global currentHost, 2 looks the original host up in hostMap, and any other value keeps
        // the URL's own host.
        int timeoutMode = HttpDegradeController.defaultTimeout;
        Uri uri = Uri.parse(this.url);
        String originalHost = uri.getHost();
        String ip = "";
        boolean ipChanged = false;
        switch (timeoutMode)
        {
            case 1:
                // 使用全局指定的主机
                ip = HttpDegradeController.currentHost;
                ipChanged = true;
                break;
            case 2:
                // 按原主机查映射表
                if (HttpDegradeController.hostMap != null)
                {
                    // A host missing from the map gives null, which the empty check below treats
                    // as no replacement.
                    ip = HttpDegradeController.hostMap.get(originalHost);
                }
                ipChanged = false;
                break;
            default:
        }
        // 替换请求 URL 的 Host 部分
        String finalUrl = this.url;
        if (!TextUtils.isEmpty(ip))
        {
            // Turning off the host-to-IP flag keeps the later DNS rewrite from replacing this
            // substituted host again.
            httpRequest.setHostToIP(false);
            finalUrl = uri.buildUpon().encodedAuthority(ip).build().toString();
            if (ipChanged && headers != null)
            {
                // Only in mode 1 is the original host sent as a targetHost header and kept for
                // parseResponse's "loc" handling.
                headers.put("targetHost", originalHost);
                this.targetHost = originalHost;
            }
            if (ipChanged && this.isHttps)
            {
                // The verifier then accepts only this IP as the connection host (port removed),
                // but checks the certificate against the original host name.
                hostVerifier.setFixedHost(ip);
                if (TextUtils.isEmpty(hostVerifier.getHostName()))
                {
                    hostVerifier.setHostName(originalHost);
                }
            }
        }
        this.url = finalUrl;

        // This is where a malformed URL throws MalformedURLException, which callers record with
        // main code 8.
        URL url = new URL(this.url);
        // Records path and host and, for non-degrade requests with a DNS name, replaces the
        // recorded hostname with that name; the hostname read below comes from here.
        this.metrics.recordUrl(httpRequest, url);
        // ---- DNS 解析后以 IP 直连（仅 rest/apilocate 主机且允许 Host 转 IP）----
        if (isRestPath(url.getHost()) && httpRequest.isHostToIP())
        {
            // The DNS rewrite runs only when shouldDegrade holds and either the request is
            // non-degrade with host-to-IP globally on, or it is degrade and HttpClient allows
            // host-to-IP for this host.
            HttpRequest.DegradeType degradeType = httpRequest.getDegradeType();
            String hostName = this.metrics.info.hostname;
            boolean shouldDegrade = this.shouldDegrade(hostName)
                    && (degradeType.isNonDegrade() && HttpClient.hostToIpEnabled
                    || degradeType.isDegrade() && HttpClient.isHostToIpAllowed(hostName));
            if (shouldDegrade)
            {
                try
                {
                    // Restamped so dnsTime covers only the lookup below.
                    this.metrics.connectStart = SystemClock.elapsedRealtime();
                    InetAddress[] addresses = InetAddress.getAllByName(this.metrics.info.hostname);
                    String serverIp;
                    if (addresses != null && addresses.length > 0 && addresses[0] != null)
                    {
                        // Prefers the first IPv6 address when IPv6 is both enabled and available,
                        // otherwise the first IPv4 address.
                        boolean preferIpv6 = HttpClient.isIpv6Enabled() && HttpClient.isIpv6Available();
                        "---canUseIpv6---".concat(String.valueOf(preferIpv6));
                        serverIp = "";
                        // IPv6 用 [] 包裹，IPv4 直接使用
                        if (preferIpv6)
                        {
                            for (int idx = 0; idx < addresses.length; idx++)
                            {
                                if (addresses[idx] instanceof Inet6Address)
                                {
                                    // IPv6 literals need brackets inside a URL authority:
                                    // "2001:db8::1" becomes "[2001:db8::1]".
                                    serverIp = "[" + addresses[idx].getHostAddress() + "]";
                                    break;
                                }
                            }
                        }
                        else
                        {
                            for (int idx = 0; idx < addresses.length; idx++)
                            {
                                if (addresses[idx] instanceof Inet4Address)
                                {
                                    serverIp = addresses[idx].getHostAddress();
                                    break;
                                }
                            }
                        }
                        // 未找到首选协议栈的地址时退回第一个地址
                        if (TextUtils.isEmpty(serverIp))
                        {
                            // When the preferred family has no address, the first result is used
                            // whatever its family, bracketed if it is IPv6.
                            InetAddress firstAddress = addresses[0];
                            serverIp = firstAddress.getHostAddress();
                            if (firstAddress instanceof Inet6Address)
                            {
                                serverIp = "[" + serverIp + "]";
                            }
                        }
                    }
                    else
                    {
                        serverIp = "";
                    }
                    Metrics m = this.metrics;
                    "---onDNSEnd---ip=".concat(String.valueOf(serverIp));
                    // Stored without brackets, the form the sip header sends after encryption.
                    m.info.serverIp = serverIp.replace("[", "").replace("]", "");
                    // Measured in milliseconds even when no usable address was found.
                    m.info.dnsTime = SystemClock.elapsedRealtime() - m.connectStart;

                    if (!TextUtils.isEmpty(serverIp))
                    {
                        Uri currentUri = Uri.parse(this.url);
                        String dnsHost = currentUri.getHost();
                        Uri ipUri = currentUri.buildUpon().encodedAuthority(serverIp).build();
                        this.hostName = dnsHost;
                        headers.put("host", dnsHost);
                        if (this.isHttps)
                        {
                            hostVerifier.setHostName(dnsHost);
                        }
                        this.url = ipUri.toString();
                    }
                }
                catch (Throwable ignored)
                {
                    // DNS 解析失败，继续使用原 URL
                }
            }
        }

        if (this.isHttps)
        {
            // Applied after all host rewrites so the scheme holds whichever host was chosen.
            this.url = HostSelector.toHttpsUrl(this.url);
        }

        new StringBuilder("是否降级=").append(httpRequest.getDegradeType()).append("-最终url=").append(this.url);
        // ---- 构建连接 ----
        URL targetUrl = new URL(this.url);
        URLConnection urlConnection = null;
        // 优先使用外部提供的 ConnectionProvider
        if (this.urlConnectionImpl != null)
        {
            // A provider that returns null falls through to the default open below.
            urlConnection = this.urlConnectionImpl.openConnection();
        }
        if (urlConnection == null)
        {
            // 默认：走标准 Java URLConnection，支持代理
            if (this.proxy != null)
            {
                // Used only on the default path; a provider connection ignores the proxy.
                urlConnection = targetUrl.openConnection(this.proxy);
            }
            else
            {
                urlConnection = targetUrl.openConnection();
            }
        }
        // 配置 HTTPS 专属设置
        HttpURLConnection connection;
        if (this.isHttps)
        {
            // HTTPS：复用 TLS SSLContext + 自定义 SSLSocketFactory
            SSLContext sslTargetContext;
            try
            {
                // The soft reference may be cleared by the garbage collector, in which case a new
                // TLS context is created and cached. Later tasks reuse the cached context.
                if (sslContextRef == null || sslContextRef.get() == null)
                {
                    sslContextRef = new SoftReference<>(SSLContext.getInstance("TLS"));
                }
                sslTargetContext = sslContextRef != null ? sslContextRef.get() : null;
            }
            catch (Throwable contextError)
            {
                sslTargetContext = null;
            }
            try
            {
                if (sslTargetContext == null)
                {
                    sslTargetContext = SSLContext.getInstance("TLS");
                }
                // Initialised with null key managers, trust managers and random source on every
                // HTTPS request, so the platform defaults apply each time.
                sslTargetContext.init(null, null, null);
                this.sslContext = sslTargetContext;
            }
            catch (Throwable initError)
            {
                // When init fails, this.sslContext keeps its earlier value, which is null on a
                // task's first HTTPS request.
                ErrorReporter.report(initError, "ht", "ne");
            }
            // The cast requires an HTTPS connection; a provider returning anything else throws
            // ClassCastException, which callers record with code 9.
            HttpsURLConnection httpsConn = (HttpsURLConnection) urlConnection;
            connection = httpsConn;
            // With reuse on, the cached PinnedSocketFactory is used and prepared; if none can be
            // obtained, the plain factory from sslContext is used instead.
            if (HttpClient.sslConfig.reuseSocketFactory)
            {
                // 使用可复用的 SSLSocketFactory
                PinnedSocketFactory socketFactory = this.getSocketFactory();
                if (socketFactory != null)
                {
                    httpsConn.setSSLSocketFactory(socketFactory);
                    socketFactory.prepare();
                }
                else
                {
                    httpsConn.setSSLSocketFactory(this.sslContext.getSocketFactory());
                }
            }
            else
            {
                httpsConn.setSSLSocketFactory(this.sslContext.getSocketFactory());
            }
            // Installs the verifier configured above, so any fixed-IP and real-name checks apply
            // during the handshake.
            httpsConn.setHostnameVerifier(hostVerifier);
        }
        else
        {
            connection = (HttpURLConnection) urlConnection;
        }
        // API 13 以上关闭长连接
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13)
        {
            connection.setRequestProperty("Connection", "close");
        }
        // 超时 = 最大超时 - DNS 耗时 / 1000
        int remainingTimeout = (int) (httpRequest.getReal_max_timeout() - this.metrics.info.dnsTime / 1000L);
        this.addHeaders(headers, connection, isFirstTry);
        // The DNS time in ms is integer-divided by 1000 before being subtracted: a 30000 max
        // timeout with 2500 ms of DNS gives 30000 - 2 = 29998. The same value is used for connect
        // and read.
        connection.setConnectTimeout(remainingTimeout);
        connection.setReadTimeout(remainingTimeout);
        // GET 和 POST 的连接参数不同
        if (hasBody)
        {
            // doOutput must be true before getOutputStream can be called in execute and download;
            // caching is turned off for POST.
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }
        else
        {
            // A GET only reads, so doOutput is left at its default.
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
        }
        return new HttpRequestTask.ConnectionHolder(connection);
    }

    /**
     * 将业务请求头 + CSID + LCT + SIP + NLS/NLF 写入 HttpURLConnection
     */
    public final void addHeaders(Map<String, String> headers, HttpURLConnection urlConnection, boolean shouldSendLCT)
    {
        // Everything runs in one try block, so a failure keeps the headers added so far, skips the
        // rest, and is only reported.
        try
        {
            // 第一步：注入业务自定义请求头
            if (headers != null)
            {
                for (String key : headers.keySet())
                {
                    // addRequestProperty adds rather than replaces, so a key present in both the
                    // business headers and ipMap is sent twice.
                    urlConnection.addRequestProperty(key, headers.get(key));
                }
            }
            // 第二步：注入全局附加请求头
            if (HttpDegradeController.ipMap != null)
            {
                for (String key : HttpDegradeController.ipMap.keySet())
                {
                    urlConnection.addRequestProperty(key, HttpDegradeController.ipMap.get(key));
                }
            }
            // 第三步：判断是否需要携带 lct
            // 条件：允许携带 + 非 /v3/iasdkauth 路径 + SDK 名非空 + 当前 SDK 需要携带
            boolean needLctHeader = shouldSendLCT
                    && !this.url.contains("/v3/iasdkauth")
                    && !TextUtils.isEmpty(this.sdkName)
                    && HttpClient.shouldSendLct(this.sdkName);
            if (needLctHeader)
            {
                // Recorded so parseResponse knows the lct header went out and reads the response's
                // sc header in mode 0 or 1 rather than 2.
                this.lctSent = true;
                urlConnection.addRequestProperty("lct", String.valueOf(HttpClient.getLct(this.sdkName)));
            }
            // 第四步：注入 CSID
            urlConnection.addRequestProperty("csid", this.csid);
            // 第五步：满足上报条件时注入 SIP/NLS/NLF
            if (this.shouldDegrade(this.metrics.info.hostname))
            {
                // The server IP is encrypted with CipherUtil under a fixed key string, then
                // Base64-encoded; when no IP was recorded, no sip header is sent.
                Metrics m = this.metrics;
                String encodedSip;
                if (TextUtils.isEmpty(m.info.serverIp))
                {
                    encodedSip = "";
                }
                else
                {
                    encodedSip = Base64Encoder.encode(CipherUtil.encrypt(m.info.serverIp.getBytes(), "YXBtX25ldHdvcmtf".getBytes()));
                    new StringBuilder("上报本次请求serverIp:").append(m.info.serverIp).append("加密后：").append(encodedSip);
                }
                if (!TextUtils.isEmpty(encodedSip))
                {
                    urlConnection.addRequestProperty("sip", encodedSip);
                }
                // NLS：待上报的请求信息
                if (HttpClient.nlsEnabled)
                {
                    // The polled record is kept in metrics so recordError can hand it back to
                    // HttpClient.updateRequestInfo if this request fails.
                    HttpRequestTask.RequestInfo requestInfo = HttpClient.pollRequestInfo();
                    if (requestInfo != null)
                    {
                        urlConnection.addRequestProperty("nls", requestInfo.encodeReport());
                        this.metrics.failedInfo = requestInfo;
                    }
                }
                // NLF：待上报的异常日志
                HttpRequestTask.ErrorLog errorLog = HttpClient.pollErrorLog();
                if (errorLog != null)
                {
                    // Kept in metrics so recordFinish or recordError can pass it to
                    // HttpClient.reportErrorLog with the success or failure flag.
                    urlConnection.addRequestProperty("nlf", errorLog.encodeReport());
                    this.metrics.errorLog = errorLog;
                }
            }
        }
        catch (Throwable headerError)
        {
            ErrorReporter.report(headerError, "ht", "adh");
        }
    }

    /**
     * 获取或创建可复用的 SSLSocketFactory（软引用缓存）
     */
    public final PinnedSocketFactory getSocketFactory() {
        // The factory is built from HttpClient.context and this task's sslContext and cached under
        // a soft reference. If none comes out of the cache, a new uncached one is built; any
        // failure is logged and null is returned, and openConnection then uses the plain
        // sslContext factory.
        try {
            if (socketFactoryRef == null || socketFactoryRef.get() == null) {
                socketFactoryRef = new SoftReference<>(new PinnedSocketFactory(HttpClient.context, sslContext));
            }
            PinnedSocketFactory factory = sslContextRef != null ? socketFactoryRef.get() : null;
            if (factory == null) {
                factory = new PinnedSocketFactory(HttpClient.context, sslContext);
            }
            return factory;
        } catch (Throwable t) {
            Logger.log(t, "ht", "gsf");
            return null;
        }
    }

    /**
     * 解析响应输入流，处理 GZIP 解压、缓存写入、gsid/csid 注入
     */
    public final HttpResponse parseResponse(HttpRequestTask.ConnectionHolder holder, boolean ignoreGzip)
            throws eu, IOException
    {
        // Reads the status and headers, updates degrade state from the sc and lct headers, reads
        // and caches a 200 body (gunzipping it when needed), and throws for any other status.
        // Timeout exceptions are rethrown with their own types.
        HttpResponse response = null;
        HttpURLConnection urlConnection = holder.connection;
        InputStream inputStream = null;
        PushbackInputStream pushbackInputStream = null;
        FilterInputStream responseStream = null;
        ByteArrayOutputStream bout = null;
        String gsid = "";
        try
        {
            // Runs before reading so expired entries are gone before ResponseCache.put adds this
            // response.
            ResponseCache.cleanUp();
            // getHeaderFields reads the response head from the network, so connect and write must
            // already be done.
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            int statusCode = urlConnection.getResponseCode();
            if (headers != null)
            {
                // 1. 提取 gsid（服务端下发的会话 ID）
                List<String> gsidList = headers.get("gsid");
                if (gsidList != null && !gsidList.isEmpty())
                {
                    // Only the first gsid value is kept; it stays "" when the header is missing.
                    gsid = gsidList.get(0);
                }
                Metrics m = this.metrics;
                String serverTime = parseServerTime(headers);
                m.info.serverTime = serverTime;
                try
                {
                    // 2. 根据 sc/lct 响应头确认降级状态
                    if (!TextUtils.isEmpty(this.sdkName))
                    {
                        // Mode 1: lct was sent and the server sent sc back, so sc is checked
                        // without lct. Mode 0: lct was sent but no sc came back, so
                        // HttpClient.onLctIgnored is called. Mode 2: no lct was sent, so sc is
                        // checked and the server's lct is validated too. Errors in this block are
                        // swallowed so header problems never fail the request.
                        boolean confirmed;
                        int mode;
                        if (this.lctSent)
                        {
                            // 带了 lct 头 → 检查服务端是否返回了 sc 头
                            if (headers.containsKey("sc"))
                            {
                                confirmed = this.checkDegradeHeaders(headers, false);
                                mode = 1;
                            }
                            else
                            {
                                HttpClient.onLctIgnored(this.sdkName);
                                confirmed = false;
                                mode = 0;
                            }
                        }
                        else
                        {
                            // 未带 lct → 检查 sc 头并校验服务端 lct
                            confirmed = this.checkDegradeHeaders(headers, true);
                            mode = 2;
                        }
                        if (confirmed)
                        {
                            if (this.sdkName.equals("loc"))
                            {
                                // For "loc" the host passed on is targetHost when set, otherwise
                                // the connection's URL host, which may be an IP after a rewrite.
                                String locHost = this.targetHost;
                                if (TextUtils.isEmpty(locHost))
                                {
                                    locHost = urlConnection.getURL().getHost();
                                }
                                HttpClient.onLocDegradeConfirmed(this.sdkName, mode == 2, locHost, locHost, this.hostName);
                            }
                            else
                            {
                                HttpClient.onDegradeConfirmed(this.sdkName, mode == 2);
                            }
                        }
                        else if (mode == 1)
                        {
                            // When lct was sent but sc failed validation, response caching is
                            // turned off for this SDK.
                            ResponseCache.setEnabled(false, this.sdkName);
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
            // 3. 200 正常响应
            if (statusCode == 200)
            {
                // Only 200 counts as a body response here; 204, 206 and other 2xx codes fall
                // through to the error below.
                bout = new ByteArrayOutputStream();
                this.metrics.connectStart = SystemClock.elapsedRealtime();
                inputStream = urlConnection.getInputStream();
                // PushbackInputStream 可"推回"已读字节（GZIP 检测用）
                pushbackInputStream = new PushbackInputStream(inputStream, 2);
                // 4. 读取前 2 字节判断 GZIP 魔数（0x1f 0x8b），再推回
                byte[] magic = new byte[2];
                // A single read may return fewer than 2 bytes, and only the bytes actually read
                // are pushed back. On an empty body read returns -1, magic stays zero and the body
                // is treated as plain.
                int magicLen = pushbackInputStream.read(magic);
                if (magicLen > 0)
                {
                    pushbackInputStream.unread(magic, 0, magicLen);
                }
                // The gzip magic 0x1f 0x8b appears as bytes 31 and -117, since 0x8b is 139 and a
                // signed byte holds 139 - 256 = -117. With ignoreGzip set, the compressed bytes
                // are returned as they are.
                if (magic[0] == 31 && magic[1] == -117 && !ignoreGzip)
                {
                    // 是 GZIP 且未要求忽略 → 包一层 GZIPInputStream 自动解压
                    responseStream = new GZIPInputStream(pushbackInputStream);
                }
                else
                {
                    responseStream = pushbackInputStream;
                }
                // 5. 逐块读取响应体到 ByteArrayOutputStream
                byte[] buffer = new byte[1024];
                int len;
                while ((len = responseStream.read(buffer)) != -1)
                {
                    bout.write(buffer, 0, len);
                }
                // readTime runs from the connectStart set before getInputStream to the end of the
                // stream, decompression included.
                this.metrics.recordReadTime();
                Logger.onRequestSuccess();
                HttpResponse resp = new HttpResponse();
                resp.data = bout.toByteArray();
                resp.headers = headers;
                resp.csid = this.csid;
                resp.gsid = gsid;
                // Cached under the connection's final URL, which may contain a substituted IP, not
                // the URL given to ResponseCache.get.
                ResponseCache.put(urlConnection.getURL(), resp);
                // The size is that of the decompressed data, in KB.
                this.metrics.setDataSize(resp.data.length);
                response = resp;
                return response;
            }
            // Any non-200 status fails: the message carries the status, gsid and csid, the
            // response headers are attached, and Metrics gets main code 10 with the status as sub
            // code, so 503 records sub 503.
            eu appEx = new eu("网络异常原因：" + urlConnection.getResponseMessage() + " 网络异常状态码：" + statusCode + "  " + gsid + " " + this.csid, gsid, this.csid);
            appEx.a(urlConnection.getResponseMessage());
            appEx.a(headers);
            this.metrics.setErrorSub(statusCode);
            this.metrics.recordError(10);
            appEx.h();
            throw appEx;
        }
        catch (InterruptedIOException interruptedException)
        {
            // Timeouts are rethrown with their own types so the caller's timeout branches set main
            // code 2 and the right sub code.
            if (interruptedException instanceof ConnectTimeoutException)
            {
                throw (ConnectTimeoutException) interruptedException;
            }
            if (interruptedException instanceof SocketTimeoutException)
            {
                throw (SocketTimeoutException) interruptedException;
            }
            eu appEx = new eu("IO 操作异常 - IOException", gsid, this.csid);
            // Only an interruption whose message is exactly "thread interrupted" gets the extra
            // j() call before it is rethrown.
            if (!TextUtils.isEmpty(interruptedException.getMessage()) && interruptedException.getMessage().equals("thread interrupted"))
            {
                appEx.j();
            }
            throw appEx;
        }
        catch (IOException ioException)
        {
            throw ioException;
        }
        finally
        {
            // Each stream is closed in its own try so one failing close does not leave the others
            // open; close errors are reported, not thrown.
            if (bout != null)
            {
                try
                {
                    bout.close();
                }
                catch (Throwable closeError)
                {
                    ErrorReporter.report(closeError, "ht", "par");
                }
            }
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Throwable closeError)
                {
                    ErrorReporter.report(closeError, "ht", "par");
                }
            }
            if (pushbackInputStream != null)
            {
                try
                {
                    pushbackInputStream.close();
                }
                catch (Throwable closeError)
                {
                    ErrorReporter.report(closeError, "ht", "par");
                }
            }
            if (responseStream != null)
            {
                try
                {
                    responseStream.close();
                }
                catch (Throwable closeError)
                {
                    ErrorReporter.report(closeError, "ht", "par");
                }
            }
        }
    }

    /**
     * 从响应头 "sc" 中解析服务端时间（取第一个 "#" 前的部分）
     */
    public static String parseServerTime(Map<String, List<String>> headers)
    {
        // Examples: "123#1" gives "123", "abc" gives "abc", a missing header gives "". Any failure
        // also gives "".
        String serverTime = "";
        try
        {
            List<String> headerList = headers.get("sc");
            if (headerList != null && !headerList.isEmpty())
            {
                String sc = headerList.get(0);
                if (!TextUtils.isEmpty(sc))
                {
                    if (sc.contains("#"))
                    {
                        // 截取 # 前部分；只有一段时返回空串
                        String[] parts = sc.split("#");
                        // split drops trailing empty pieces, so "123#" gives just ["123"] and the
                        // method returns ""; "#5" gives ["", "5"] and also returns "".
                        if (parts.length <= 1)
                        {
                            return serverTime;
                        }
                        sc = parts[0];
                    }
                    serverTime = sc;
                }
            }
        }
        catch (Throwable ignored)
        {
        }
        return serverTime;
    }

    /**
     * 检查响应头中的 "sc"（无 "#"，或第二段为 "1" 视为有效），必要时再校验 "lct"
     *
     * @param headers             HTTP 响应头
     * @param shouldTrackFailures 是否校验服务端返回的 lct
     * @return sc 有效且（需要时）lct 校验通过返回 true
     */
    public final boolean checkDegradeHeaders(Map<String, List<String>> headers, boolean shouldTrackFailures)
    {
        // scDisabled true means the sc check passed: "5", or "5#1" with "1" as the second piece.
        // "5#0", an empty value or a missing header return false.
        boolean degraded = true;
        try
        {
            List<String> scList = headers.get("sc");
            boolean scDisabled = false;
            if (scList != null && scList.size() > 0)
            {
                String sc = scList.get(0);
                if (!TextUtils.isEmpty(sc))
                {
                    if (sc.contains("#"))
                    {
                        String[] parts = sc.split("#");
                        if (parts.length > 1 && "1".equals(parts[1]))
                        {
                            scDisabled = true;
                        }
                    }
                    else
                    {
                        scDisabled = true;
                    }
                }
            }
            if (!scDisabled)
            {
                return false;
            }
            // Without lct tracking, a valid sc alone confirms the degrade state.
            if (!shouldTrackFailures)
            {
                return degraded;
            }
            if (headers.containsKey("lct"))
            {
                List<String> lctList = headers.get("lct");
                if (lctList != null && lctList.size() > 0)
                {
                    String lctStr = lctList.get(0);
                    if (!TextUtils.isEmpty(lctStr))
                    {
                        // A missing or empty lct header returns false; a non-numeric value throws
                        // NumberFormatException, which is swallowed and also gives false.
                        long lastConnTime = Long.valueOf(lctStr);
                        return HttpClient.checkLct(this.sdkName, lastConnTime);
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
        return false;
    }

    /**
     * 将查询参数（含全局附加参数）追加到 URL，已存在的 key 不重复追加
     */
    public static String appendParams(String url, Map<String, String> params)
    {
        // A null or empty URL is returned unchanged and the global parameters are not merged.
        if (TextUtils.isEmpty(url))
        {
            return url;
        }
        else
        {
            // 合并全局附加参数
            if (HttpDegradeController.cacheMap != null)
            {
                if (params != null)
                {
                    // putAll writes the global parameters into the caller's map, so the caller
                    // sees them afterwards.
                    params.putAll(HttpDegradeController.cacheMap);
                }
                else
                {
                    params = HttpDegradeController.cacheMap;
                }
            }
            if (params != null && params.size() > 0)
            {
                String originalParams;
                int queryPos = url.indexOf("?");
                // 已有 query 参数 → 去重处理（只添加 URL 中不存在的参数）
                if (queryPos >= 0)
                {
                    HashMap<String, String> deduped = new HashMap<>();
                    originalParams = url.substring(queryPos);
                    for (Map.Entry<String, String> entry : params.entrySet())
                    {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (value == null)
                        {
                            // A null value becomes an empty string before it is stored.
                            value = "";
                        }
                        // 只有 URL 中不存在的 key 才会被追加
                        if (!originalParams.matches(".*[\\?\\&]" + URLEncoder.encode(key) + "=.*"))
                        {
                            deduped.put(key, value);
                        }
                    }
                    params = deduped;
                }
                // When every parameter is already in the URL, the URL is returned unchanged.
                if (params.size() == 0)
                {
                    return url;
                }
                else
                {
                    originalParams = buildQuery(params);
                    StringBuffer sb = new StringBuffer();
                    sb.append(url);
                    // 判断追加符：无 ? → 新增 ?，有 ? → 追加 &
                    if (queryPos >= 0)
                    {
                        if (!url.endsWith("?") && !url.endsWith("&"))
                        {
                            sb.append("&");
                        }
                    }
                    else
                    {
                        sb.append("?");
                    }
                    if (originalParams != null)
                    {
                        sb.append(originalParams);
                    }
                    url = sb.toString();
                    return url;
                }
            }
            else
            {
                return url;
            }
        }
    }

    /**
     * 将参数编码为 key=value&... 形式；params 为 null 时返回 null
     */
    public static String buildQuery(Map<String, String> params)
    {
        // An empty map gives "" while a null map gives null. Keys and values go through the
        // one-argument URLEncoder.encode, so {q="a b"} becomes "q=a+b", and a null value is sent
        // as "q=".
        if (params != null)
        {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null)
                {
                    value = "";
                }
                if (builder.length() > 0)
                {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(key));
                builder.append("=");
                builder.append(URLEncoder.encode(value));
            }
            return builder.toString();
        }
        return null;
    }

    /** 获取 IP 直连时对应的真实域名 */
    public static String getDnsHost(HttpRequestTask task) {
        // Static accessor that lets the inner Metrics class read hostName.
        return task.hostName;
    }

    /** 获取是否为 IPv6 请求标记 */
    public static boolean isIpv6Of(HttpRequestTask task) {
        return task.isIpv6;
    }

    public static boolean shouldUseFallback(HttpRequestTask task, String host)
    {
        // Metrics uses this to decide whether a finished or failed request is reported to
        // HttpClient with its request info and error log.
        return task.shouldDegrade(host);
    }

    /**
     * 设置断点续传的起始偏移量
     */
    public final void setStartOffset(long pointer)
    {
        // Sets both the Range start and the running counter, so it must be called before download
        // to resume from a given point.
        this.downloadedBytes = pointer;
    }

    /**
     * 设置断点续传的结束偏移量
     */
    public final void setRangeEnd(long rangeEnd)
    {
        // The bound is absolute, compared against downloadedBytes, which includes the start
        // offset.
        this.rangeEnd = rangeEnd;
    }

    /**
     * 将网络异常映射为子错误码
     */
    public static int exceptionToCode(Exception e)
    {
        // The TLS subtypes are tested before anything else, and ConnectException is tested before
        // its superclass SocketException. So a refused connection gives 6101, while another
        // SocketException such as NoRouteToHostException gives 6102. A plain SSLException gives 0.
        if (e instanceof SSLHandshakeException) return 4101;
        if (e instanceof SSLKeyException) return 4102;
        if (e instanceof SSLProtocolException) return 4103;
        if (e instanceof SSLPeerUnverifiedException) return 4104;
        if (e instanceof ConnectException) return 6101;
        if (e instanceof SocketException) return 6102;
        if (e instanceof ConnectTimeoutException) return 2101;
        if (e instanceof SocketTimeoutException) return 2102;
        return 0;
    }

    /**
     * 读取响应头中的 gsid，取不到时返回空串
     */
    public static String getGsid(HttpURLConnection connection)
    {
        // Returns "" for a null connection, missing headers, no gsid value, or any exception, so
        // callers never get null.
        if (connection == null)
        {
            return "";
        }
        try
        {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (headerFields == null)
            {
                return "";
            }
            List<String> list = headerFields.get("gsid");
            if (list != null && list.size() > 0)
            {
                return list.get(0);
            }
        }
        catch (Throwable ignored)
        {
        }
        return "";
    }

    /**
     * 按主机名缓存 PinnedHostVerifier 的池。
     */
    public static final class VerifierPool
    {
        /**
         * Shared answer for empty host names; openConnection may later change its fixed host or
         * name.
         */
        public volatile HttpRequestTask.PinnedHostVerifier defaultVerifier = new HttpRequestTask.PinnedHostVerifier();
        /**
         * Searched one by one; a Vector gives thread-safe access to single elements.
         */
        public Vector<HttpRequestTask.PinnedHostVerifier> verifiers = new Vector<>();

        public VerifierPool()
        {
        }

        /**
         * 按主机名查找或创建 HostnameVerifier。
         *
         * @param hostName 目标域名
         * @return 已有的 PinnedHostVerifier 或新建的实例
         */
        public final HttpRequestTask.PinnedHostVerifier getVerifier(String hostName)
        {
            // Returns the existing verifier whose name equals hostName, or creates one with that
            // name and appends it, so each distinct host gets one verifier per pool.
            if (TextUtils.isEmpty(hostName))
            {
                return this.defaultVerifier;
            }
            else
            {
                for (int i = 0; i < this.verifiers.size(); ++i)
                {
                    HttpRequestTask.PinnedHostVerifier existing = this.verifiers.get(i);
                    if (existing != null && existing.getHostName().equals(hostName))
                    {
                        return existing;
                    }
                }
                HttpRequestTask.PinnedHostVerifier created = new HttpRequestTask.PinnedHostVerifier();
                created.setHostName(hostName);
                this.verifiers.add(created);
                return created;
            }
        }
    }

    /**
     * 主机名校验器：
     * - 设置了 fixedHost 时，主机名须等于 fixedHost，证书再按 hostName 交给系统默认校验器校验；
     * - 设置了 hostName 时，用 hostName 交给系统默认校验器校验；
     * - 否则使用系统默认校验。
     */
    public static final class PinnedHostVerifier implements HostnameVerifier
    {
        public String fixedHost;
        public String hostName;

        public PinnedHostVerifier()
        {
        }

        public final String getHostName()
        {
            return this.hostName;
        }

        @Override
        public final boolean verify(String host, SSLSession session)
        {
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (!TextUtils.isEmpty(this.fixedHost))
            {
                if (!this.fixedHost.equals(host))
                {
                    return false;
                }
                if (!TextUtils.isEmpty(this.hostName))
                {
                    return defaultVerifier.verify(this.hostName, session);
                }
                return defaultVerifier.verify(host, session);
            }
            else
            {
                if (!TextUtils.isEmpty(this.hostName))
                {
                    host = this.hostName;
                    return defaultVerifier.verify(host, session);
                }
                else
                {
                    return defaultVerifier.verify(host, session);
                }
            }
        }

        public final void setFixedHost(String host)
        {
            if (!TextUtils.isEmpty(host))
            {
                if (!host.contains(":"))
                {
                    this.fixedHost = host;
                    return;
                }

                String[] parts = host.split(":");
                if (parts != null && parts.length > 0)
                {
                    this.fixedHost = parts[0];
                    return;
                }
            }

            this.fixedHost = host;
        }

        public final void setHostName(String hostName)
        {
            this.hostName = hostName;
        }
    }

    /**
     * openConnection 的返回值：HttpURLConnection + 附带的整型字段（未被赋值使用）。
     */
    public static final class ConnectionHolder
    {
        /**
         * The connection is already fully configured, but connect() has not yet been called on it.
         */
        public HttpURLConnection connection;
        public int retryCount;

        public ConnectionHolder(HttpURLConnection connection)
        {
            this.connection = connection;
            this.retryCount = this.retryCount;
        }
    }

    /**
     * 单次请求的耗时与错误信息。
     */
    public static final class RequestInfo implements Cloneable {
        public String csid = "";                          // 本次请求 ID
        public HttpRequest.DegradeType degradeType = HttpRequest.DegradeType.FIRST_NONDEGRADE;
        public String serverIp = "";                       // 实际连接的服务端 IP
        public String path = "";                           // URL path
        public String hostname = "";                       // 连接的域名（可能是 IP）
        public long totalTime = 0L;                        // 总耗时（ms）
        public long dnsTime = 0L;                          // DNS 耗时（ms）
        public long connectionTime = 0L;                   // 连接建立耗时（ms）
        public long writeTime = 0L;                        // 写入请求体耗时（ms）
        public long readTime = 0L;                         // 读取响应体耗时（ms）
        public String serverTime = "-";                    // 服务端时间（来自 sc 头）
        /**
         * Stays "-" until setDataSize writes a KB figure with two decimals.
         */
        public String datasize = "-";                      // 响应体大小（KB）
        public int errorcode = 0;                          // 主错误码
        public int errorcodeSub = 0;                       // 子错误码（如 HTTP 状态码、异常码）

        @Override
        public final String toString() {
            return "RequestInfo{csid='" + this.csid + "', degradeType=" + this.degradeType + ", serverIp='" + this.serverIp + "', path='" + this.path + "', hostname='" + this.hostname + "', totalTime=" + this.totalTime + ", DNSTime=" + this.dnsTime + ", connectionTime=" + this.connectionTime + ", writeTime=" + this.writeTime + ", readTime=" + this.readTime + ", serverTime='" + this.serverTime + "', datasize='" + this.datasize + "', errorcode=" + this.errorcode + ", errorcodeSub=" + this.errorcodeSub + "}";
        }

        public final String encodeReport() {
            // Joins the fields with "#": server IP or "-", path or "-", degrade code C, connection
            // time, read time and total time, e.g. "-#/v1#C#120#30#400". The string is then
            // encrypted with the fixed key and Base64-encoded for the nls header.
            String report = "";
            if (!TextUtils.isEmpty(this.serverIp)) {
                report = this.serverIp + "#";
            } else {
                report = report + "-#";
            }

            if (!TextUtils.isEmpty(this.path)) {
                report = report + this.path + "#";
            } else {
                report = report + "-#";
            }

            report = report + this.degradeType.getCode() + "#";
            report = report + this.connectionTime + "#";
            report = report + this.readTime + "#";
            report = report + this.totalTime;
            String encoded = Base64Encoder.encode(CipherUtil.encrypt(report.getBytes(), "YXBtX25ldHdvcmtf".getBytes()));
            new StringBuilder("上报耗时数据").append(report).append("加密后：").append(encoded);
            HttpRequestTask.traceLog();
            return encoded;
        }


        /**
         * Object.clone gives a shallow copy and cannot fail here because the class is Cloneable.
         * It must call super.clone, since clone() itself delegates to copy(), and calling clone()
         * here would recurse.
         */
        public final HttpRequestTask.RequestInfo copy()
        {
            try
            {
                return (HttpRequestTask.RequestInfo) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                return null;
            }
        }

        @Override
        public final Object clone() throws CloneNotSupportedException
        {
            return this.copy();
        }
    }

    /**
     * 异常日志上报结构，按 priority 排序；errorCode 为 10 时 priority 为 0。
     */
    public static final class ErrorLog implements Cloneable, Comparable {
        public String csid;           // 本次请求 ID
        public int degradeType;       // 降级类型编码
        public int errorCode;         // 主错误码
        public int errorCodeSub;      // 子错误码（HTTP 状态码或异常码）
        public int priority;          // 排序优先级
        public String serverIp;       // 服务端 IP
        public String path;           // URL path
        public String hostname;       // 域名
        public long totalTime;        // 本次请求总耗时
        /**
         * Object.clone copies only the reference, so an ErrorLog and its copies share this one
         * counter.
         */
        public volatile AtomicInteger retryCounter;  // 计数器，初始为 1

        @Override
        public final int compareTo(Object obj) {
            // Sorts by ascending priority through subtraction: priority 0 against 3 gives -3.
            HttpRequestTask.ErrorLog another = (HttpRequestTask.ErrorLog) obj;
            return this.priority - another.priority;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return this.copy();
        }

        public final String encodeReport() {
            try {
                // Fields in order: main code, path, degrade code, counter value, server IP, csid
                // and total time (only for main code 1), hostname and sub code. Example:
                // "6#/v1#2#1#-#-#-#rest.example#6101". A null hostname is written as "null", and
                // any exception returns null.
                String report = this.errorCode + "#";
                if (!TextUtils.isEmpty(this.path)) {
                    report = report + this.path + "#";
                } else {
                    report = report + "-#";
                }

                report = report + this.degradeType + "#";
                report = report + this.retryCounter + "#";
                if (!TextUtils.isEmpty(this.serverIp)) {
                    report = report + this.serverIp + "#";
                } else {
                    report = report + "-#";
                }

                if (this.errorCode == 1) {
                    report = report + this.csid + "#";
                } else {
                    report = report + "-#";
                }

                if (this.errorCode == 1) {
                    report = report + this.totalTime + "#";
                } else {
                    report = report + "-#";
                }

                report = report + this.hostname + "#";
                report = report + this.errorCodeSub;
                String encoded = Base64Encoder.encode(CipherUtil.encrypt(report.getBytes(), "YXBtX25ldHdvcmtf".getBytes()));
                new StringBuilder("上报异常数据").append(report).append("加密后：").append(encoded);
                HttpRequestTask.traceLog();
                return encoded;
            } catch (Exception e) {
                return null;
            }
        }

        public final HttpRequestTask.ErrorLog copy() {
            try {
                return (HttpRequestTask.ErrorLog) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        /**
         * Copies a RequestInfo field by field and starts the counter at 1; priority is set to 0
         * explicitly for main code 10.
         */
        public ErrorLog(HttpRequestTask.RequestInfo info) {
            this.serverIp = info.serverIp;
            this.hostname = info.hostname;
            this.path = info.path;
            this.errorCode = info.errorcode;
            this.errorCodeSub = info.errorcodeSub;
            this.degradeType = info.degradeType.getCode();
            this.csid = info.csid;
            this.totalTime = info.totalTime;
            this.retryCounter = new AtomicInteger(1);
            if (this.errorCode == 10) {
                this.priority = 0;
            }

        }
    }
    /**
     * 请求耗时追踪器。
     *
     * - info         = 本次请求的数据。
     * - failedInfo   = 本次随 nls 头携带的请求信息。
     * - errorLog     = 本次随 nlf 头携带的异常日志。
     */
    public final class Metrics
    {
        /**
         * Filled by recordUrl for fallback requests from the host the earlier non-degrade attempt
         * recorded; recordFinish reports it.
         */
        public String nonDegradeHost;                      // 降级请求对应的非降级域名
        public URL url;                                    // 当前请求的目标 URL
        public HttpRequestTask.ErrorLog errorLog;
        public HttpRequestTask.RequestInfo failedInfo;
        /**
         * Stamped in openConnection; totalTime is measured from it in recordFinish and
         * recordError.
         */
        public long startTime = 0L;
        /**
         * Reused as the start of each phase in turn (DNS, connect, write, read), so each record
         * method must follow the matching stamp.
         */
        public long connectStart = 0L;
        public HttpRequestTask.RequestInfo info = new HttpRequestTask.RequestInfo();

        /**
         * 记录连接建立耗时。
         */
        public final void recordConnectTime()
        {
            this.info.connectionTime = SystemClock.elapsedRealtime() - this.connectStart;
        }

        public final void recordWriteTime()
        {
            this.info.writeTime = SystemClock.elapsedRealtime() - this.connectStart;
        }

        /**
         * 记录错误子码（HTTP 状态码或异常码）。
         */
        public final void setErrorSub(int errorCode)
        {
            this.info.errorcodeSub = errorCode;
        }

        public final void setDataSize(long bytes)
        {
            // Converts bytes to KB with two decimals, e.g. 1536 gives "1.50". DecimalFormat uses
            // the default locale's symbols, so some locales give "1,50".
            DecimalFormat df = new DecimalFormat("0.00");
            this.info.datasize = df.format(bytes / 1024.0F);
        }

        /**
         * 记录请求失败并上报。
         */
        public final void recordError(int code)
        {
            "----errorcode-----".concat(String.valueOf(code));
            HttpRequestTask.traceLog();
            try
            {
                // 计算总耗时
                this.info.totalTime = SystemClock.elapsedRealtime() - this.startTime;
                this.info.errorcode = code;
                if (this.info.degradeType.tracksHostFailure())
                {
                    HttpClient.reportHostState(false, this.info.hostname);
                }
                boolean shouldReportError = HttpRequestTask.shouldUseFallback(HttpRequestTask.this, this.info.hostname);
                if (shouldReportError)
                {
                    // IPv6 请求、配置了 IP 直连域名且为非降级请求
                    if (HttpRequestTask.isIpv6Of(HttpRequestTask.this)
                            && !TextUtils.isEmpty(HttpRequestTask.getDnsHost(HttpRequestTask.this))
                            && this.info.degradeType.isNonDegrade())
                    {
                        HttpClient.onIpv6Failure();
                    }
                    if (this.info.degradeType.isDegrade())
                    {
                        // Inside this branch isDegrade() is true, so the host state is reported
                        // with true.
                        HttpClient.reportHostState(this.info.degradeType.isDegrade(), this.info.hostname);
                    }
                    // Hands back the request info polled in addHeaders, and sends the error log
                    // with the failure flag.
                    HttpClient.updateRequestInfo(this.failedInfo);
                    HttpClient.reportErrorLog(false, this.errorLog);
                    HttpClient.addErrorInfo(this.info);
                }
                // 通知本次请求结果
                HttpClient.onRequestEnd(this.url.toString(), this.info.degradeType.isDegrade(), true, shouldReportError);
                new StringBuilder("!!!error-").append(this.info.toString());
                HttpRequestTask.traceLog();
            }
            catch (Throwable ignored)
            {
            }
        }

        public final void recordFinish(HttpResponse response)
        {
            try
            {
                // Non-degrade requests slower than 10000 ms still report their host state as
                // false, and a fallback success reports the non-degrade host as false.
                this.info.totalTime = SystemClock.elapsedRealtime() - this.startTime;
                if (response != null)
                {
                    response.degraded = this.info.degradeType.isDegrade();
                }
                // 非降级请求耗时超过 10 秒时上报主机状态
                if (this.info.degradeType.isNonDegrade() && this.info.totalTime > 10000L)
                {
                    HttpClient.reportHostState(false, this.info.hostname);
                }
                if (this.info.degradeType.isFallback())
                {
                    HttpClient.reportHostState(false, this.nonDegradeHost);
                }
                boolean allowFallbackInfo = HttpRequestTask.shouldUseFallback(HttpRequestTask.this, this.info.hostname);
                if (allowFallbackInfo)
                {
                    HttpClient.updateRequestInfo(this.info);
                    HttpClient.reportErrorLog(true, this.errorLog);
                    // 总耗时超过阈值 → 单独上报一条 errorcode 为 1 的 RequestInfo
                    if (this.info.totalTime > HttpClient.slowRequestThreshold)
                    {
                        HttpRequestTask.RequestInfo slowInfo = this.info.copy();
                        if (slowInfo != null)
                        {
                            slowInfo.errorcode = 1;
                            HttpClient.addErrorInfo(slowInfo);
                            new StringBuilder("!!!finish&error-").append(slowInfo.toString());
                            HttpRequestTask.traceLog();
                        }
                    }
                }
                // 通知本次请求结果
                HttpClient.onRequestEnd(this.url.toString(), this.info.degradeType.isDegrade(), false, allowFallbackInfo);
                new StringBuilder("!!!finish-").append(this.info.toString());
                HttpRequestTask.traceLog();
            }
            catch (Throwable ignored)
            {
            }
        }

        public final void recordReadTime()
        {
            // Measured from the connectStart stamped just before the body stream was opened.
            this.info.readTime = SystemClock.elapsedRealtime() - this.connectStart;
        }

        public final void recordEnd()
        {
            // Sends a copy so later changes to info do not affect the record. A slow request has
            // its copy's main code overwritten with 1 even when it also failed; on a cache hit
            // totalTime keeps its earlier value, 0 for a new task.
            HttpRequestTask.RequestInfo info = this.info.copy();
            if (this.info.totalTime > HttpClient.slowRequestThreshold)
            {
                info.errorcode = 1;
            }
            HttpClient.addTimingInfo(info);
        }

        public final void recordUrl(HttpRequest httpRequest, URL url)
        {
            // URL.getHost keeps IPv6 brackets, so with a DNS name set, "[2001:db8::1]" is stored
            // as serverIp "2001:db8::1" and hostname becomes the DNS name.
            this.url = url;
            this.info.path = url.getPath();
            this.info.hostname = url.getHost();
            // 配置了 IP 直连域名且为非降级请求：URL 主机即 IP，hostname 改为该域名
            if (!TextUtils.isEmpty(HttpRequestTask.getDnsHost(HttpRequestTask.this))
                    && httpRequest.getDegradeType().isNonDegrade())
            {
                HttpRequestTask.RequestInfo current = this.info;
                current.serverIp = current.hostname.replace("[", "").replace("]", "");
                this.info.hostname = HttpRequestTask.getDnsHost(HttpRequestTask.this);
            }
            if (httpRequest.getDegradeType().isNonDegrade())
            {
                // The non-degrade attempt saves its final host on the request so a later fallback
                // attempt with the same request can read it back below.
                httpRequest.setNon_degrade_final_Host(this.info.hostname);
            }
            if (httpRequest.getDegradeType().isFallback())
            {
                this.nonDegradeHost = httpRequest.getNon_degrade_final_Host();
            }
        }
    }
}
