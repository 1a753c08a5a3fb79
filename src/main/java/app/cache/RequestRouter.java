/*
 * Sends a Request in two stages: a primary attempt, then a degraded attempt. executeWithFallback
 * validates the request and checks host availability through ConfigCenter. If the host is
 * available, it makes the primary attempt with a mode from resolveNonDegradeMode and a timeout
 * from computeTimeoutLimit. If that attempt returns no data, or fails while degrading is allowed,
 * a second attempt runs with a mode from resolveDegradeMode and the time computeTimeout says is
 * left. Each attempt goes through executeWithMode, which sets the mode and timeout on the request
 * before executing it.
 */
package app.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.loc.j;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 请求路由 - 处理降级逻辑
 */
public final class RequestRouter {
    /**
     * Created lazily by getInstance; constructing it runs ConfigCenter.init.
     */
    public static RequestRouter instance;
    public static String lastHost = "";
    public static int defaultTimeout = 0;
    public static HashMap<String, String> hostCache;
    public static HashMap<String, String> ipCache;
    public static HashMap<String, String> pendingMap;

    public RequestRouter() {
        ConfigCenter.init();
    }

    /**
     * 执行带降级的请求
     */
    @Deprecated
    public static VideoProgressListener executeWithFallback(Request request, boolean useHttps) throws j {
        validateRequest(request);

        // 设置协议（HTTP/HTTPS）
        request.setProtocol(useHttps
                ? Request.Protocol.HTTPS
                : Request.Protocol.HTTP);

        VideoProgressListener result = null;
        boolean degradedByError = false;
        long startTime = 0L;

        // 1. 检查主机可用性，不可用则跳过主请求
        if (isHostAvailable(request)) {
            boolean shouldDegrade = needsFallback(request);

            try {
                // Recorded so that computeTimeout can subtract the time already spent from the
                // fallback's budget.
                startTime = SystemClock.elapsedRealtime();
                result = executeWithMode(
                        request,
                        resolveNonDegradeMode(request, shouldDegrade),
                        computeTimeoutLimit(request, shouldDegrade)
                );
            } catch (j e) {
                // Error code 21 in INTERRUPT_IO mode is rethrown without any fallback.
                if (e.f() == 21 && request.getMode() == Request.Mode.INTERRUPT_IO) {
                    throw e;
                }
                if (!shouldDegrade) {
                    throw e;
                }
                // The failure is swallowed so that the fallback runs, and this flag selects a
                // BYERROR degrade mode.
                degradedByError = true;
            }
        }

        // 2. 主请求返回了数据则直接使用
        if (result != null) {
            // A result with null or empty data still falls through to the fallback attempt.
            if (result.data != null && result.data.length > 0) {
                return result;
            }
        }

        // 3. 执行降级策略
        try {
            return executeWithMode(
                    request,
                    resolveDegradeMode(request, degradedByError),
                    computeTimeout(request, startTime)
            );
        } catch (j e) {
            throw e;
        }
    }

    /**
     * 获取路由实例
     */
    public static RequestRouter getInstance() {
        if (instance == null) {
            instance = new RequestRouter();
        }
        return instance;
    }

    /**
     * 执行指定获取模式的请求
     */
    public static VideoProgressListener executeWithMode(Request request, Request.DegradeMode mode, int timeout) throws j {
        // Any failure other than j is printed and rewrapped as a j, so callers see only j.
        try {
            validateRequest(request);
            request.setDegradeMode(mode);
            request.setRetry(timeout);
            return new SingleClickListener().execute(request);
        } catch (j e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new j("未知的错误");
        }
    }

    /**
     * 执行请求（带降级逻辑）
     */
    public static VideoProgressListener executeRequest(Request request) throws j {
        return executeWithFallback(request, request.isHttps());
    }

    /**
     * 获取降级模式
     */
    public static Request.DegradeMode resolveDegradeMode(Request request, boolean isDegraded) {
        // FIX requests get the FIX_ variants. For example, a FIX request after a primary failure
        // gets FIX_DEGRADE_BYERROR, while a request in any other mode with no error gets
        // DEGRADE_ONLY.
        if (request.getMode() == Request.Mode.FIX) {
            return isDegraded
                    ? Request.DegradeMode.FIX_DEGRADE_BYERROR
                    : Request.DegradeMode.FIX_DEGRADE_ONLY;
        }
        return isDegraded
                ? Request.DegradeMode.DEGRADE_BYERROR
                : Request.DegradeMode.DEGRADE_ONLY;
    }

    /**
     * 获取非降级模式
     */
    public static Request.DegradeMode resolveNonDegradeMode(Request request, boolean isDegraded) {
        // FIX and SINGLE ignore the degrade flag; other modes get FIRST_NONDEGRADE only when a
        // fallback is planned.
        if (request.getMode() == Request.Mode.FIX) {
            return Request.DegradeMode.FIX_NONDEGRADE;
        }
        if (request.getMode() == Request.Mode.SINGLE) {
            return Request.DegradeMode.NEVER_GRADE;
        }
        return isDegraded
                ? Request.DegradeMode.FIRST_NONDEGRADE
                : Request.DegradeMode.NEVER_GRADE;
    }

    /**
     * 计算超时限制
     */
    public static int computeTimeoutLimit(Request request, boolean isDegraded) {
        try {
            validateRequest(request);
            int originalTimeout = request.getTimeout();
            int threshold = ConfigCenter.timeoutThreshold;

            // Only requests that are neither FIX nor SINGLE and have a planned fallback are
            // capped. With timeout 8000 and threshold 3000 the primary attempt gets 3000, while a
            // timeout of 2000 stays 2000. Any exception yields 5000.
            if (request.getMode() == Request.Mode.FIX || request.getMode() == Request.Mode.SINGLE) {
                return originalTimeout;
            }
            if (originalTimeout < threshold) {
                return originalTimeout;
            }
            if (isDegraded) {
                return threshold;
            }
            return originalTimeout;
        } catch (Throwable e) {
            return 5000;
        }
    }

    /**
     * 计算剩余超时时间
     */
    public static int computeTimeout(Request request, long startTime) {
        try {
            validateRequest(request);
            long elapsed = 0L;

            if (startTime != 0L) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            }

            int timeout = request.getTimeout();
            if (request.getMode() == Request.Mode.FIX || request.getMode() == Request.Mode.SINGLE) {
                return timeout;
            }

            // Example: timeout 8000 with 3000 elapsed gives 5000. With 7500 elapsed only 500 is
            // left, below the 1000 floor, so the result is min(1000, 8000) = 1000. A timeout under
            // 1000 is returned unchanged.
            if (elapsed < timeout) {
                long remaining = timeout - elapsed;
                if (remaining >= 1000) {
                    return (int) remaining;
                }
            }

            return Math.min(1000, request.getTimeout());
        } catch (Throwable e) {
            return 5000;
        }
    }

    /**
     * 验证请求参数
     */
    public static void validateRequest(Request request) throws j {
        if (request == null) {
            throw new j("requeust is null");
        }
        // A null URL and an empty URL are both rejected with j.
        if (request.getUrl() == null || "".equals(request.getUrl())) {
            throw new j("request url is empty");
        }
    }

    /**
     * 检查主机是否可用
     */
    public static boolean isHostAvailable(Request request) throws j {
        validateRequest(request);
        try {
            // An empty target URL counts as unavailable. A non-empty host on the request overrides
            // the host parsed from the target URL. Any parse or lookup error counts as available.
            String url = request.getTargetUrl();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String host = new URL(url).getHost();
            if (!TextUtils.isEmpty(request.getHost())) {
                host = request.getHost();
            }
            return ConfigCenter.isAvailable(host);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * 检查是否需要降级处理
     */
    public static boolean needsFallback(Request request) throws j {
        validateRequest(request);
        try {
            // A fallback is planned when the host is down or a lookup fails. It is skipped when
            // the target URL equals the request URL, in SINGLE mode, or when
            // ConfigCenter.degradeEnabled is off.
            if (!isHostAvailable(request)) {
                return true;
            }

            String targetUrl = request.getTargetUrl();

            if (request.getUrl().equals(targetUrl)) {
                return false;
            }

            if (request.getMode() == Request.Mode.SINGLE) {
                return false;
            }

            if (!ConfigCenter.degradeEnabled) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            return true;
        }
    }

    public interface ConnectionSource {
        URLConnection openConnection();
    }
}
