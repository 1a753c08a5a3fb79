/*
 * Sends analytics events down two paths. The Context overloads pass an event id, with optional
 * parameters, to Umeng's MobclickAgent. The String-and-code overloads build one sorted parameter
 * map in report and hand it to ApiService.reportEvent. The static userId and isVip are stamped
 * onto every server event, so setUserId (and the isVip assignment) must run before reporting, or
 * events carry 0; clear puts both back to 0. All the names other than onEvent, onEventWithParams
 * and report are aliases that only fill in default arguments.
 */
package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import api.ApiService;

/**
 * 埋点：带上下文的事件交给友盟（MobclickAgent），带事件编号的事件经 ApiService.reportEvent 报给服务器。
 */
public class EventTracker {

    /** 当前用户是否 VIP（首页拿到用户信息后写入，随每个上报事件带上） */
    public static int isVip;
    /** 当前登录用户 */
    public static long userId;

    /** Set to 1 once a payment has succeeded in this run. */
    public static int paySuccessFlag;

    // ── 友盟事件 ──

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> params) {
        // onEventObject takes a Map<String, Object>, so the wildcard map is copied into a new
        // HashMap rather than passed as is; a null params map makes the HashMap constructor throw.
        MobclickAgent.onEventObject(context, eventId, new HashMap<String, Object>(params));
    }

    /**
     * Every Context overload from here to trackWithParams reaches Umeng through onEvent or
     * onEventWithParams; trackLogin sends the login type itself as the event id.
     */
    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackView(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackPage(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackPage(Context context, String eventId, Map<String, ?> params) {
        onEventWithParams(context, eventId, params);
    }

    public static void trackPageView(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackLogin(Context context, String loginType) {
        onEvent(context, loginType);
    }

    public static void incrementCounter(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackWithMap(Context context, String eventId, Map<String, ?> params) {
        onEventWithParams(context, eventId, params);
    }

    public static void trackWithParams(Context context, String eventId, Map<String, ?> params) {
        onEventWithParams(context, eventId, params);
    }

    public static void setUserId(long uid) {
        userId = uid;
        // Umeng gets the decimal text of the id, so uid 42 signs in as "42".
        MobclickAgent.onProfileSignIn(String.valueOf(uid));
    }

    /**
     * Resets the user id and VIP flag that report stamps onto server events and signs the profile
     * off in Umeng; paySuccessFlag is left as it was.
     */
    public static void clear() {
        userId = 0;
        isVip = 0;
        MobclickAgent.onProfileSignOff();
    }

    // ── 服务器事件 ──

    /**
     * Reports one numbered event: its label, code, entrance, the user it is about (0 for none),
     * extra parameters, and the coordinates that ApiService.reportEvent signs into its headers.
     */
    public static void report(String event, int code, int entrance, long buid, Map<String, ?> extra) {
        // A TreeMap keeps the keys in natural order, so the server receives them sorted, whatever
        // order the caller's extra map had.
        TreeMap<String, Object> params = new TreeMap<>();
        if (extra != null) {
            // Extras go in first, so the fixed keys written below replace any extra with the same
            // name; for example an extra "uid" of 7 is overwritten by userId. A TreeMap rejects
            // null keys, so an extra with a null key throws here.
            params.putAll(extra);
        }
        params.put("event", event);
        params.put("code", code);
        params.put("entrance", entrance);
        // A buid of 0 leaves the key out entirely instead of sending 0, but an extra named "buid"
        // then survives unchanged.
        if (buid != 0) {
            params.put("buid", buid);
        }
        // Read at call time, so an event reported before setUserId, or after clear, goes out with
        // uid 0 and isVip 0.
        params.put("uid", userId);
        params.put("isVip", isVip);
        // The coordinates are whatever ApiService holds at the moment of the call; they are not
        // captured when the tracker is set up.
        params.put("longitude", ApiService.longitude);
        params.put("latitude", ApiService.latitude);
        ApiService.getInstance().reportEvent(params);
    }

    public static void report(String event, int code) {
        // The short form sends entrance 0, omits buid because it is 0, and adds no extras.
        report(event, code, 0, 0L, null);
    }

    public static void track(String event, int code) {
        report(event, code);
    }

    public static void trackEvent(String event, int code) {
        report(event, code);
    }

    /**
     * Same name as the Umeng onEvent(Context, String); the argument types alone decide which path
     * an event takes, and this one goes to the server.
     */
    public static void onEvent(String event, int code) {
        report(event, code);
    }

    public static void logEvent(String event, int code) {
        report(event, code);
    }

    public static void trackAction(String event, int code) {
        report(event, code);
    }

    public static void trackShow(String event, int code) {
        report(event, code);
    }

    /**
     * Unlike trackPage(Context, String), this overload reports to the server.
     */
    public static void trackPage(String event, int code) {
        report(event, code);
    }

    /**
     * This one and the three entrance-only aliases that follow send the given entrance with no
     * buid and no extras.
     */
    public static void track(String event, int code, int entrance) {
        report(event, code, entrance, 0L, null);
    }

    public static void trackEvent(String event, int code, int entrance) {
        report(event, code, entrance, 0L, null);
    }

    public static void trackPage(String event, int code, int entrance) {
        report(event, code, entrance, 0L, null);
    }

    public static void trackClick(String event, int code, int entrance) {
        report(event, code, entrance, 0L, null);
    }

    /**
     * The six four-argument aliases from here to reportWithSource differ only in name; each
     * forwards entrance and buid with no extras.
     */
    public static void track(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void trackEvent(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void trackUserEvent(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void trackWithUid(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void trackPageEnter(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void reportWithSource(String event, int code, int entrance, long buid) {
        report(event, code, entrance, buid, null);
    }

    public static void trackPage(String event, int code, int entrance, long buid, Map<String, ?> params) {
        report(event, code, entrance, buid, params);
    }

    /**
     * The params aliases from here to trackDuration send entrance 0 and no buid; the map goes
     * through report's merge, so fixed keys win over same-named params.
     */
    public static void track(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void onEvent(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void onEventWithParams(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void reportWithParams(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void trackEventWithParams(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void trackWithParams(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void trackWithExtras(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void trackMap(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    public static void trackDuration(String event, int code, Map<String, ?> params) {
        report(event, code, 0, 0L, params);
    }

    /**
     * Wraps one string under the key "extra"; none of report's fixed keys share that name, so it
     * is never overwritten, and a null string is stored as a null value.
     */
    public static void trackWithExtra(String event, int code, String extra) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("extra", extra);
        report(event, code, 0, 0L, params);
    }
}
