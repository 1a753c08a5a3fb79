/*
 * Builds the app's signed server requests and turns their replies into Rx streams. Each public
 * method puts its parameters into a TreeMap sorted by key and passes that map with an API path to
 * wrapHeaders. wrapHeaders fills a header map with the stored token, device, location and channel
 * values, plus an MD5 signature from signParams. The headers and the same parameter values then go
 * to the interface returned by getApiService. Most replies pass a ret check that turns any nonzero
 * ret into a ForestException and are delivered on the Android main thread. Login, registration,
 * profile and config calls also write what they receive into KvStore and UserManager, and the
 * static location, city and channel fields feed the headers of every later request.
 */
package api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.callelio.mjpd.App;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.bean.ApplyListResponseBean;
import com.callelio.mjpd.bean.AppointmentInfo;
import com.callelio.mjpd.bean.AuthenticateInfo;
import com.callelio.mjpd.bean.CheckPopupsBean;
import com.callelio.mjpd.bean.CityForestListBean;
import com.callelio.mjpd.bean.CoinBillBean;
import com.callelio.mjpd.bean.FavoriteBean;
import com.callelio.mjpd.bean.GlobalBean;
import com.callelio.mjpd.bean.GlobalTabBean;
import com.callelio.mjpd.bean.HCPayBean;
import com.callelio.mjpd.bean.InviteUrlBean;
import com.callelio.mjpd.bean.MemberPrice;
import com.callelio.mjpd.bean.OSSInfo;
import com.callelio.mjpd.bean.PayWaySwitchBean;
import com.callelio.mjpd.bean.PhotoInfo;
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.bean.PlayRecommendUserBean;
import com.callelio.mjpd.bean.PlazaPopupConfigBean;
import com.callelio.mjpd.bean.PublishBean;
import com.callelio.mjpd.bean.PublishConfigBean;
import com.callelio.mjpd.bean.PushBean;
import com.callelio.mjpd.bean.RequestOrder;
import com.callelio.mjpd.bean.ResponseOrder;
import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.TaskListBean;
import com.callelio.mjpd.bean.UpdataDataBean;
import com.callelio.mjpd.bean.UserBalanceBean;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.bean.UsersBean;
import com.callelio.mjpd.bean.VerifyProgressBean;
import com.callelio.mjpd.bean.VisitorBean;
import com.callelio.mjpd.bean.VisitorUnreadBean;
import com.callelio.mjpd.bean.Wallet;
import com.callelio.mjpd.bean.YunInfo;
import com.callelio.mjpd.bean.respond.ApplyPhotoBean;
import com.callelio.mjpd.bean.respond.AppointmentRespondBean;
import com.callelio.mjpd.bean.respond.AuthFaceidBean;
import com.callelio.mjpd.bean.respond.AuthenticateCallbackBean;
import com.callelio.mjpd.bean.respond.BannerListBean;
import com.callelio.mjpd.bean.respond.CheckAccountBean;
import com.callelio.mjpd.bean.respond.CheckPopupBean;
import com.callelio.mjpd.bean.respond.CheckPublishBean;
import com.callelio.mjpd.bean.respond.CheckVipDiscountStatusBean;
import com.callelio.mjpd.bean.respond.CityForestObjectBean;
import com.callelio.mjpd.bean.respond.DetailBean;
import com.callelio.mjpd.bean.respond.GiveLikeBean;
import com.callelio.mjpd.bean.respond.LoginBean;
import com.callelio.mjpd.bean.respond.ReceiveFreeCodeBean;
import com.callelio.mjpd.bean.respond.RegisterBean;
import com.callelio.mjpd.bean.respond.ShareListBean;
import com.callelio.mjpd.bean.respond.ShareProfitListBean;
import com.callelio.mjpd.bean.respond.UploadRealPhotoBean;
import com.callelio.mjpd.bean.respond.UserAlbumBean;
import com.callelio.mjpd.exception.ForestException;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import channel.InputAction;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import config.AppLogger;

import com.google.gson.Gson;

import user.UserManager;
import app.util2.AppInfoUtils;
import app.util2.ChannelUtils;
import app.util2.KvStore;

/**
 * Extends ApiClient, whose getApiService supplies the request interface that every method here
 * calls. This class adds the parameter maps, the signing headers and the reply checks around those
 * calls.
 */
public class ApiService extends ApiClient {
    /**
     * City name sent as loginCityName. buildHeaders copies its current value into any parameter
     * map that already holds that key, and uses an empty string while this field is null.
     */
    public static String loginCity = "未知";
    /**
     * Latitude and longitude are kept as strings. They reach the headers only when
     * CityFragment.locationStatus is 0, and an empty value is sent as 0.
     */
    public static String latitude = "0";
    public static String longitude = "0";
    /**
     * Sent in both the channel and channelId headers. The constructor replaces it with the stored
     * channel, and buildHeaders puts this default back whenever it has become empty.
     */
    public static String channel = "yinyue";
    /**
     * volatile, so the double-checked lock in getInstance never publishes a reference before the
     * object is fully built. Many methods go through instance.getApiService(), so getInstance must
     * have run before any of them is called.
     */
    public static volatile ApiService instance;
    /**
     * Both values are read once, when the class loads, and every header map reuses them.
     */
    public static final String userAgent = AppInfoUtils.getUserAgent();
    public static final String appVersion = AppInfoUtils.getAppVersionName();

    public ApiService() {
        // The saved channel is normalised through ChannelUtils.getChannel into the static field.
        // Creating any instance therefore replaces the channel used by all requests, including
        // those built by other instances.
        String str = KvStore.getString("channel");
        setChannel(str);
    }

    /**
     * Double-checked locking. The first null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            synchronized (ApiService.class) {
                if (instance == null) {
                    instance = new ApiService();
                }
            }
        }
        return instance;
    }

    public Observable<ResultObject> fetchTypeList(int bigType, int p2) {
        // The String::compareTo ordering is what makes the signature deterministic. signParams
        // walks the keys in sorted order, so bigType is signed before type whatever the insertion
        // order. The same two values are passed to the request, so the signed parameters and the
        // sent ones agree.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("bigType", bigType);
        params.put("type", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp/vavrw", params);
        // checkResult throws a ForestException for any nonzero ret and otherwise passes the whole
        // ResultObject on. The caller therefore receives the raw reply only on success.
        return getApiService().submitTaskByType(headers, bigType, p2)
                .map(ApiService::checkResult)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> sendSmsCode(String mobile) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/dcfw-dld", params);
        // The reply is delayed 1.5 seconds before the ret check, so both success and a
        // ForestException for a nonzero ret arrive no sooner than that. RxJava's delay forwards an
        // upstream error without waiting, so a request that fails outright errors at once.
        return instance.getApiService().sendMobileCode(headers, mobile)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginBean> loginByPassword(String mobile, String password) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        params.put("passwd", password);
        params.put("checkOneself", 1);
        params.put("loginCityName", loginCity);
        // The map includes loginCityName, so buildHeaders rewrites that entry with the current
        // loginCity, or an empty string when it is null, before signing. The same map object is
        // then sent, so the body and the signature agree.
        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/lkibjc", params);
        return instance.getApiService().loginByMobile(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // On success the reply is persisted in a fixed order. The token comes first,
                    // so the next request built anywhere signs in with it, followed by the uid,
                    // the user, the yun info and the photos.
                    LoginBean loginBean = result.getData();
                    KvStore.putString("token", loginBean.getToken());
                    UserInfo userInfo = loginBean.getUserInfo();
                    YunInfo yunInfo = loginBean.getYunInfo();
                    // The uid is copied onto YunInfo before it is stored, so the stored YunInfo
                    // carries the logged-in user's uid. This path expects both userInfo and
                    // yunInfo in the reply; if either is null, the map throws and the stream ends
                    // in an error.
                    yunInfo.setUid(userInfo.getUid());

                    KvStore.putLong("uid", userInfo.getUid());
                    UserManager.getInstance().setLoginUser(userInfo);
                    UserManager.getInstance().setYunInfo(yunInfo);
                    // The flag true is passed straight to savePhotos. fetchUserAlbum makes the
                    // same call with false.
                    UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), true);
                    // Each successful password login resets four stored values: verifyStatus to 1,
                    // VerifySteps to 2, isShowSuccess to false, and isShowSSearch to the reply's
                    // searchShow.
                    KvStore.putInt("verifyStatus", 1);
                    KvStore.putInt("VerifySteps", 2);
                    KvStore.putBoolean("isShowSuccess", false);
                    KvStore.putInt("isShowSSearch", loginBean.getSearchShow());
                    return loginBean;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> loginWithFlag(int p1) {
        // Refreshes the session for the stored token and emits whether oneselfSwitch equals 1.
        // Unlike the phone logins, it tolerates a partial reply: the token, the user info and
        // YunInfo are each written only when present.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("loginCityName", loginCity);
        params.put("flag", p1);
        params.put("checkOneself", 1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/sucsp-jkgbf", params);
        return instance.getApiService().loginWithParams(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    LoginBean loginBean = result.getData();
                    String token = loginBean.getToken();
                    // An empty or null token leaves the stored token in place instead of clearing
                    // it.
                    if (!TextUtils.isEmpty(token)) {
                        KvStore.putString("token", token);
                    }
                    UserInfo userInfo = loginBean.getUserInfo();
                    int touristStatus = loginBean.getTouristStatus();
                    // Both AppLogger flags are reassigned on every successful call. Each is true
                    // only while the latest reply carries 1; for example, a touristStatus of 0 or
                    // 2 sets isTourist to false.
                    AppLogger.isTourist = touristStatus == 1;
                    AppLogger.hidePopup = loginBean.getHidePop() == 1;
                    UserInfo info = UserManager.getInstance().getCurrentUser();
                    // Carries the locally held tag over to the fresh user info, so a server copy
                    // without the tag does not erase it. If the server returns no user info, there
                    // is nothing to carry the tag over to.
                    if (!(userInfo == null || info == null || info.getTag() == null))
                        userInfo.setTag(info.getTag());
                    if (userInfo != null) {
                        UserManager.getInstance().updateUserInfo(userInfo);
                    }
                    YunInfo yunInfo = loginBean.getYunInfo();
                    // YunInfo is stored only when it has a non-empty accid. Its uid is overwritten
                    // only when user info also came back; otherwise it keeps whatever uid the
                    // reply gave it.
                    if (!(yunInfo == null || TextUtils.isEmpty(yunInfo.getAccid()))) {
                        if (userInfo != null)
                            yunInfo.setUid(userInfo.getUid());
                        UserManager.getInstance().updateYunInfo(yunInfo);
                    }
                    // Example: oneselfSwitch 1 emits true, while 0 or any other value emits false.
                    return loginBean.getOneselfSwitch() == 1;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginBean> loginByCode(String mobile, String code) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("loginCityName", loginCity);
        params.put("checkOneself", 1);
        // Persists the reply the same way as loginByPassword. This request also sends parentId,
        // read from KvStore with 0 when nothing was saved, so a previously stored parentId goes
        // out with the code login.
        params.put("parentId", KvStore.getInt("parentId", 0));

        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/dld", params);
        return instance.getApiService().loginByPassword(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    LoginBean loginBean = result.getData();
                    KvStore.putString("token", loginBean.getToken());
                    UserInfo userInfo = loginBean.getUserInfo();
                    YunInfo yunInfo = loginBean.getYunInfo();
                    // As in the password login, both userInfo and yunInfo must be present; a null
                    // either way fails the map, and the stream errors before anything further is
                    // stored.
                    yunInfo.setUid(userInfo.getUid());
                    KvStore.putLong("uid", userInfo.getUid());
                    UserManager.getInstance().setLoginUser(userInfo);
                    UserManager.getInstance().setYunInfo(yunInfo);
                    UserManager.getInstance().savePhotos(loginBean.getPhotoInfos(), true);
                    KvStore.putInt("verifyStatus", 1);
                    KvStore.putInt("VerifySteps", 2);
                    KvStore.putBoolean("isShowSuccess", false);
                    KvStore.putInt("isShowSSearch", loginBean.getSearchShow());
                    return loginBean;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> postLoginState() {
        // There is no ret check, so any reply arrives as a normal item. subscribeOn(io) moves the
        // subscription, and with it the start of the request, onto an IO thread. No observeOn is
        // applied, so the result arrives on whichever thread emits it.
        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/kez", null);
        return instance.getApiService().fetchLoginResult(headers)
                .subscribeOn(Schedulers.io());
    }

    public void logoutRemote() {
        // Fire-and-forget: the call is subscribed here and its reply is ignored, so callers learn
        // nothing about success. The empty map signs as the path followed by a single ampersand.
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/edc-jksvzbkf-dcvrsu-ykacr", new TreeMap<>(String::compareTo));
        getApiService().triggerDataSync(headers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void reportUuid(String uuid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uuid", uuid);
        HashMap<String, String> headers = wrapHeaders("/n3/icuvnbkr/vszbnvzbkf", params);
        // Also fire-and-forget. uuid is the only signed and sent parameter.
        instance.getApiService().bindUuid(headers, uuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Observable<ResultObject> verifyFace(String faceSign, int verifyStatus, String orderNo) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // An empty or null faceSign is replaced by the text null, so the key is always present.
        // signParams skips null values, so a real null would drop faceSign from the signature.
        params.put("faceSign", TextUtils.isEmpty(faceSign) ? "null" : faceSign);
        params.put("verifyStatus", verifyStatus);
        params.put("orderNo", orderNo);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/kfcdcjt-svjjivsp", params);
        // checkResult5 fails the stream on a nonzero ret and otherwise emits the raw reply.
        // verifyFaceWithToken signs the same path and parameters.
        return getApiService().submitAuthCallbackParams(headers, params)
                .map(ApiService::checkResult5)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AuthenticateInfo> fetchAuthenticateInfo() {
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/vezucfzbsvzc-wczvbjd", null);
        return instance.getApiService().fetchAuthenticateInfo(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> setPlazaStatus(int pid, int type, int fire) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("pid", pid);
        // type and fire are optional, and each is added only when it is 0 or 1. Example:
        // setPlazaStatus(7, 1, -1) signs and sends pid 7 and type 1 without fire. A caller leaves
        // a setting out by passing any other value.
        if (type == 0 || type == 1) {
            params.put("type", type);
        }
        if (fire == 0 || fire == 1) {
            params.put("fire", fire);
        }
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yukzk-dcz", params);
        // The whole map is sent, so the optional keys are left out of the request exactly as they
        // are left out of the signature.
        return instance.getApiService().updatePhotoSettings(headers, params)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject<GiveLikeBean>> likePlaza(int pid, int type) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", pid);

        Observable<ResultObject<GiveLikeBean>> observable;
        // type 0 selects the first path and service call, and every other value, not only 1,
        // selects the second. Both sign only plazaId. The ResultObject is passed on without a ret
        // check, so the caller must inspect ret itself.
        if (type == 0) {
            String path = "/n3/yjvmv/jbpc";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().likePlazaSimple(headers, pid);
        } else {
            String path = "/n3/yjvmv/irkvw-jbpc";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().likePlazaAgain(headers, pid);
        }

        return observable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject<GiveLikeBean>> unlikePlaza(int pid, int type) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", pid);

        Observable<ResultObject<GiveLikeBean>> observable;
        // Same two-way switch on type as likePlaza, with different paths and calls. Again there is
        // no ret check.
        if (type == 0) {
            String path = "/n3/yjvmv/rclknc-jbpc";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().giveLikeToPlaza(headers, pid);
        } else {
            String path = "/n3/yjvmv/rclknc-irkvw-jbpc";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().likePlazaAlternate(headers, pid);
        }

        return observable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject<GiveLikeBean>> sendComment(int pid, String content, int uid, int type) {
        // The signature sees the keys in the order content, plazaId, uid. The same three values
        // are passed positionally to whichever call type selects, and the reply is returned
        // unchecked.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", pid);
        params.put("content", content);
        params.put("uid", uid);

        Observable<ResultObject<GiveLikeBean>> observable;
        if (type == 0) {
            String path = "/n3/yjvmv/skllcfz";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().addPlazaComment(headers, pid, content, uid);
        } else {
            String path = "/n3/yjvmv/irkvw-skllcfz";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().replyPlazaComment(headers, pid, content, uid);
        }

        return observable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> replyComment(int pid, int plazaId, int type) {
        // The pid argument is signed and sent as plazaId, and the plazaId argument as commentId.
        // type 0 picks the first path; any other value picks the second. The reply is returned
        // without a ret check.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", pid);
        params.put("commentId", plazaId);

        Observable<ResultObject> observable;
        if (type == 0) {
            String path = "/n3/yjvmv/skllcfz-wcj";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().deletePlazaComment(headers, pid, plazaId);
        } else {
            String path = "/n3/yjvmv/irkvw-skllcfz-wcj";
            HashMap<String, String> headers = wrapHeaders(path, params);
            observable = instance.getApiService().undoPlazaComment(headers, pid, plazaId);
        }

        return observable
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> requestPlaza(int plazaId) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", plazaId);
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/wcj", params);
        // Signs plazaId alone. checkResult4 fails the stream on a nonzero ret.
        return getApiService().closePlaza(headers, plazaId)
                .map(ApiService::checkResult4)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> fetchOneselfSwitch() {
        // Delegates to loginWithFlag with flag 0, so it brings all of that method's side effects:
        // the token, the tourist and popup flags, the user info and YunInfo may all be updated.
        return loginWithFlag(0);
    }

    public Observable<CityForestObjectBean> fetchPlazaList(int p1, int p2, String city, String p4, int p5,
            String lat, String lng, int p8, int p9, String searchCity, int p11) {
        // Eleven arguments become eleven keys. The service call takes them in a different
        // positional order, but only the sorted key order counts for the signature: gender,
        // isOnline, isOrde, isVip, keyword, latitude, longitude, meetCity, page, searchCity, type.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", p1);
        params.put("gender", p2);
        params.put("meetCity", city);
        params.put("keyword", p4);
        params.put("type", p5);
        params.put("isOnline", p8);
        params.put("isOrde", p9);
        params.put("searchCity", searchCity);
        params.put("isVip", p11);
        params.put("latitude", lat);
        params.put("longitude", lng);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/jbdz", params);
        return getApiService().searchCityForest(headers, p1, p2, city, p4, p5, lat, lng, p8, p9, searchCity, p11)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckPopupsBean> fetchPopups(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // The single argument is signed and sent as buid.
        params.put("buid", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/gcz-suvz-zblcd", params);
        return instance.getApiService().fetchCheckPopups(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlazaPopupConfigBean> fetchPlazaPopupConfig() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // An empty map signs exactly like the null passed by other methods: the path followed by a
        // lone ampersand.
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/gcz-ykyey-skftbg", params);
        return instance.getApiService().fetchPlazaPopupConfig(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<UserInfo>> fetchFriendList() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ijvsp-jbdz", null);
        return getApiService().fetchUserInfoList(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        // On a nonzero ret, the thread running this map sleeps two seconds before
                        // throwing. The failure therefore reaches the subscriber at least two
                        // seconds later, while a success is not delayed at all.
                        Thread.sleep(2000L);
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailBean> fetchUserDetail(int uid, int type) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        String meetCity = "0";
        String lng = "0";
        String lat = "0";
        // Only type -4 sends location context. meetCity becomes CityFragment.selectedCityCode, and
        // the coordinates come from CityFragment.selectedCity only when that code equals 1.
        // Example: type -4 with code 1 sends the selected city's coordinates; type -4 with another
        // code sends that code and 0 for both coordinates; any other type sends all three as 0.
        if (type == -4) {
            // selectedCityCode must not be null here, and selectedCity must not be null when the
            // code is 1, or this throws before any header is built.
            if (CityFragment.selectedCityCode.equals("1")) {
                lat = CityFragment.selectedCity.getLatitude();
                lng = CityFragment.selectedCity.getLongitude();
            }
            meetCity = CityFragment.selectedCityCode;
        }
        params.put("meetCity", meetCity);
        params.put("latitude", lat);
        params.put("longitude", lng);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/wczvbj", params);
        return getApiService().fetchUserDetail(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailBean> fetchDetail(long uid, int p1, String orderId) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // uid is a long here. Signing renders values with toString, so 42L signs as 42, the same
        // as an int of equal value.
        params.put("uid", uid);
        params.put("type", p1);
        params.put("orderId", orderId);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/wczvbj-yvq-jkkp", params);
        return getApiService().fetchOrderDetail(headers, uid, p1, orderId)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailBean> fetchUserDetailById(int uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/suvz-wczvbj", params);
        // The uid is signed and sent alone. Unlike fetchUserDetail, this adds no city or
        // coordinate keys.
        return getApiService().fetchDetailByUid(headers, uid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailBean> fetchUserDetailWithLook(long uid, int p1, int lookType) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        params.put("type", p1);
        params.put("lookType", lookType);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/wczvbj-nby-jkkp", params);
        // Same shape as fetchDetail, with lookType in place of orderId. It is also delayed 1.5
        // seconds before the ret check.
        return getApiService().fetchDetailWithLookType(headers, uid, p1, lookType)
                .delay(1500, TimeUnit.MILLISECONDS)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchFavorite(long p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // p1 is signed and sent as uid.
        params.put("uid", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/sucsp-efjksp-zqyc", params);
        return instance.getApiService().checkUserFavorite(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> fetchCompleteTask() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/sjcvr-tbrc-jkkp", null);
        // The null parameter map signs as the path plus an ampersand. On success the unchanged
        // reply is emitted.
        return getApiService().syncUserState(headers)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> updateStatus(int p1, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // p1 goes out as type and p2 as status. On success the subscriber gets the unchanged
        // reply.
        params.put("type", p1);
        params.put("status", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yedu-dcz", params);
        return instance.getApiService().updatePushStatus(headers, p1, p2)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> submitTask(TreeMap<String, Object> params) {
        // Signs and sends the caller's own map. If it holds loginCityName, buildHeaders overwrites
        // that entry inside the caller's map with the current loginCity before signing.
        return instance.getApiService().publishPlay(wrapHeaders("/n3/zvdp-gvlcd/yeijbdu", params), params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchTaskDetail(String uid, int taskId) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // Here uid is a String, while taskId is an int. Both render through toString, so signing
        // does not depend on the type.
        params.put("uid", uid);
        params.put("taskId", taskId);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/bfnbzc", params);
        return instance.getApiService().fetchPlayFavoriteResult(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchTaskInfo(String p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("taskId", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlc/vavrw", params);
        // taskId is a String here, while fetchTaskStatus takes it as an int.
        return instance.getApiService().submitTaskById(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> fetchTaskInfoByTask(String p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("taskId", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/zuvfpd", params);
        // checkResult11 fails the stream on a nonzero ret and otherwise emits the raw reply
        // instead of its data.
        return instance.getApiService().submitPlayTask(headers, params)
                .map(ApiService::checkResult11)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlayListBean.ListBean.TaskInfoBean> fetchTaskInfoBean(TreeMap<String, Object> params) {
        // Like submitTask, this signs and sends the caller's map as given, including any
        // loginCityName rewrite buildHeaders makes in it.
        return instance.getApiService().fetchPlayTaskInfo(wrapHeaders("/n3/zvdp-gvlcd/cwbz", params), params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchTaskStatus(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("taskId", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/sucsp-okbf", params);
        // The whole map is sent, so the signed taskId and the sent one cannot differ.
        return instance.getApiService().fetchPlayCheckResult(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlayListBean.ListBean> submitTaskWork(int p1, String p2, int p3) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // works and duration accompany taskId. The signature orders them duration, taskId, works.
        params.put("taskId", p1);
        params.put("works", p2);
        params.put("duration", p3);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/skllbz-akrpd", params);
        return instance.getApiService().fetchPlayListItem(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlayListBean.ListBean> finishTask(String p1, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("taskId", p1);
        params.put("getUser", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/wczvbj", params);
        return instance.getApiService().completeTask(headers, p1, 1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchTaskByTag(String p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("taskId", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlc/grvfz", params);
        // Sends the one-key map, so the signature and the body carry the same taskId.
        return instance.getApiService().submitTaskParams(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<String>> fetchTagList(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/rcykrz/rcykrz-jbdz", params);
        return getApiService().fetchReportList(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        // Builds the ForestException from ret and message instead of from the
                        // whole reply. It is the only method here that uses that constructor.
                        throw new ForestException(result.getRet(), result.getMsg());
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlayRecommendUserBean> fetchRecommendUsers(String p1, String p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("publicStatus", p1);
        params.put("cityName", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/rcskllcfw-edcr", params);
        // publicStatus and cityName are both signed and sent in the map.
        return instance.getApiService().fetchRecommendUsers(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PlayListBean> fetchPlayList(int p1, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", p1);
        params.put("cityName", loginCity);
        HashMap<String, String> headers = null;
        Observable<ResultObject<PlayListBean>> observable = null;
        // p2 chooses one of four list endpoints. 1, 2 and 3 each have their own path, and any
        // other value, 0 included, falls through to the last. All four sign page and cityName,
        // with cityName taken from loginCity at call time.
        if (p2 == 1) {
            headers = wrapHeaders("/n3/zvdp-gvlcd/okbf-jbdz", params);
            observable = instance.getApiService().fetchPlayListSecondary(headers, params);
        } else if (p2 == 2) {
            headers = wrapHeaders("/n3/zvdp-gvlcd/yeijbdu-jbdz", params);
            observable = instance.getApiService().fetchPlayListPage(headers, params);
        } else if (p2 == 3) {
            headers = wrapHeaders("/n3/zvdp-gvlcd/rcscbnc-jbdz", params);
            observable = instance.getApiService().fetchReceivePlayList(headers, params);
        } else {
            headers = wrapHeaders("/n3/zvdp-gvlcd/yeijbs-jbdz", params);
            observable = instance.getApiService().fetchPlayList(headers, params);
        }
        return observable
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchFavoriteTask() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/gcz-jksvzbkf-dcvrsu-ykacr", params);
        // The map is empty, so the signature covers only the path, and the service call takes no
        // parameters.
        return getApiService().fetchFavoriteSync(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void reportGender(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // Fire-and-forget. The key is login_city, not loginCityName, so buildHeaders leaves it
        // alone and it keeps the value loginCity had when this method started.
        params.put("login_city", loginCity);
        params.put("gender", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/wcjvq/vssklyvfq-suvz", params);
        instance.getApiService().updateLoginCityAndGender(headers, loginCity, p1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Observable<UserInfo> uploadVoice(String voice, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("voice", voice);
        params.put("voice_duration", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/eywvzc", params);
        // Signs with the same path as register, updateProfile and updateAvatar. The parameters
        // alone distinguish these calls in the signature.
        return getApiService().uploadVoiceIntro(headers, voice, p2)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // The reply's data is cast to LoginBean. Its user info is stored through
                    // UserManager before being emitted, so the local copy is current when the
                    // subscriber runs.
                    LoginBean loginBean = (LoginBean) result.getData();
                    UserInfo userInfo = loginBean.getUserInfo();
                    UserManager.getInstance().updateUserInfo(userInfo);
                    return userInfo;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> sendRegisterSms(String mobile) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/dcfw-dld", params);
        // Unlike sendSmsCode and sendMobileCode, this adds no delay before the ret check.
        return instance.getApiService().requestLoginSmsCode(headers, mobile)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RegisterBean> register(TreeMap<String, Object> params) {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/eywvzc", params);
        return getApiService().registerAccount(headers, params)
                .map(result -> {
                    // Fails when ret is nonzero or when the reply holds no user info. Otherwise it
                    // stores that user info and emits the whole RegisterBean.
                    if (result.getRet() != 0 || result.getData().getUserInfo() == null) {
                        throw new ForestException(result);
                    }
                    UserManager.getInstance().updateUserInfo(result.getData().getUserInfo());
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserInfo> registerUser(TreeMap<String, Object> params) {
        // Adds longitude, latitude and loginCityName to the caller's map, so the caller sees these
        // keys afterwards. These are the static coordinates even when buildHeaders sends 0 in the
        // headers because locationStatus is not 0.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("loginCityName", loginCity);
        // loginCityName is now present, so buildHeaders sets it again; a null loginCity becomes an
        // empty string in both the signature and the body.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/sklyjczc", params);
        return getApiService().completeRegistration(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    RegisterBean registerBean = result.getData();
                    UserInfo userInfo = registerBean.getUserInfo();
                    // Without user info, the result is a new empty UserInfo instead of an error,
                    // and nothing is stored. With user info, the reply must also carry YunInfo,
                    // since its uid is set unconditionally.
                    if (userInfo != null) {
                        UserManager.getInstance().updateUserInfo(userInfo);
                        YunInfo yunInfo = registerBean.getYunInfo();
                        yunInfo.setUid(userInfo.getUid());
                        UserManager.getInstance().setYunInfo(yunInfo);
                        return userInfo;
                    }
                    return new UserInfo();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UsersBean> fetchUsers() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/gcz-suvz-edcrd", params);
        return instance.getApiService().fetchUsersData(headers)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchFavoriteList(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/tvnkrbzc", params);
        // p1 is signed and sent as uid. Both fetchFavoriteList and fetchCityForestList sign paths
        // that start with the same segment, so the full path string separates them.
        return getApiService().fetchFavoriteByUid(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Wallet> fetchWallet() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/bfsklc-kncrnbca", params);
        // Emits the reply's Wallet object once ret is 0.
        return instance.getApiService().fetchWallet(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserBalanceBean> fetchBalanceDetail() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ivjvfsc", params);
        return instance.getApiService().fetchUserBalance(headers)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Wallet> fetchBalanceRecord() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/skbf-ivjvfsc", params);
        // One of five methods here that emit a Wallet, each from its own path and service call.
        // The others are fetchWallet, fetchWalletDetail, fetchWalletInfo and fetchWalletBalance.
        return instance.getApiService().fetchWalletHistory(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Wallet> fetchWalletDetail() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/abzuwrva-yvgc", params);
        return instance.getApiService().fetchWalletSummary(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ShareListBean>> fetchShareList(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/duvrc/duvrc-jbdz", params);
        // page is signed and sent. The list comes back as the reply's data after the ret check.
        return instance.getApiService().fetchShareList(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ShareProfitListBean> fetchProfitList(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/duvrc/duvrc-yrktbz-jbdz", params);
        // page is again the only parameter, with a separate path from fetchShareList.
        return instance.getApiService().fetchShareProfitList(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void reportUserAction() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // Fire-and-forget with an empty signed map. The reply is neither checked nor observed.
        getApiService().postShareAction(wrapHeaders("/n3/edcr/vww-duvrc-fel", params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Observable<GlobalBean> fetchGlobalConfig() {
        // The null params sign as the path plus an ampersand, and buildHeaders has no map to
        // touch.
        HashMap<String, String> headers = wrapHeaders("/n3/gjkivj/bfwch", null);
        return getApiService().fetchGlobalConfig(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    GlobalBean globalBean = result.getData();
                    // Each config field is cached in KvStore under its own key, so later code can
                    // read the config without this request. The values are overwritten on every
                    // successful fetch.
                    KvStore.putString("url", globalBean.getUrl());
                    KvStore.putString("urlPact", globalBean.getUrlPact());
                    KvStore.putString("urlPolicy", globalBean.getUrlPolicy());
                    KvStore.putString("urlMic", globalBean.getUrlMic());
                    KvStore.putString("urlInvite", globalBean.getUrlInvite());
                    KvStore.putInt("micSwitch", globalBean.getMicSwitch());
                    KvStore.putInt("destroySwitchAli", globalBean.getDestroySwitchAli());
                    KvStore.putInt("destroySwitchXm", globalBean.getDestroySwitchXm());
                    KvStore.putInt("onlineShow", globalBean.getOnlineButton());
                    KvStore.putString("vsersionName", globalBean.getVsersionName());
                    KvStore.putInt("yingyongbaoAudit", globalBean.getYingyongbaoAudit());
                    KvStore.putString("sharePoster", globalBean.getSharePoster());
                    // wxSwitch is only ever switched off in this method: when wxSwitchOppo is 0
                    // and InputAction reports the channel yinyueoppo. No branch here sets it back
                    // to true.
                    if (globalBean.wxSwitchOppo == 0 && "yinyueoppo".equals(InputAction.getChannel(App.getInstance()))) {
                        AppLogger.wxSwitch = false;
                    }
                    GlobalBean.OssStsBean ossStsBean = globalBean.getOssSts();
                    // The endpoint and bucket are cached only when the OSS block is present.
                    // Otherwise the previously stored values stay.
                    if (ossStsBean != null) {
                        KvStore.putString("endPoint", ossStsBean.getEndPoint());
                        KvStore.putString("bucket", ossStsBean.getBucket());
                    }
                    List<GlobalBean.YunXinService> list = globalBean.getYunXinService();
                    // Only the first entry of the service list is cached. An empty or missing list
                    // keeps the earlier serviceId and serviceTitle.
                    if (!(list == null || list.isEmpty())) {
                        KvStore.putString("serviceId", list.get(0).getAccid());
                        KvStore.putString("serviceTitle", list.get(0).getTitle());
                    }
                    // upgrade is serialised with Gson, while indexTab and shareConfig use
                    // fastjson. All three are stored as JSON text for later parsing.
                    KvStore.putString("upgrade", new Gson().toJson(globalBean.getUpgrade()));
                    KvStore.putString("indexTab", JSON.toJSONString(globalBean.getIndexTab()));
                    KvStore.putString("womanVerifyWx", globalBean.getWomanVerifyWx());
                    GlobalBean.ShareConfigBean shareBean = globalBean.getShareConfig();
                    if (shareBean != null) {
                        KvStore.putString("shareConfig", JSON.toJSONString(shareBean));
                    }
                    // The server value is multiplied by the long 1000L, which keeps the product in
                    // long arithmetic and out of int overflow. For example, 3600 is stored as
                    // 3600000.
                    KvStore.putLong("clearChatTime", globalBean.getClearChatTime() * 1000L);
                    return globalBean;
                })
                .retry(2L, e -> true)
                .take(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserInfo> loginBySms(String mobile, String code, long uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        params.put("smsCode", code);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ibfw-lkibjc", params);
        // Only verifies the code remotely. The request takes mobile and code directly, while the
        // signed map names the code smsCode.
        return instance.getApiService().verifyMobileSmsCode(headers, mobile, code)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // On success, the locally stored user for the given uid gets the mobile number
                    // as its account and is saved back. If getUserInfo returns null for that uid,
                    // setAccount throws and the stream errors.
                    UserInfo userInfo = UserManager.getInstance().getUserInfo(uid);
                    userInfo.setAccount(mobile);
                    UserManager.getInstance().updateUserInfo(userInfo);
                    return userInfo;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserCenter> fetchUserCenter() {
        return getApiService().fetchUserCenter(wrapHeaders("/n3/edcr/scfzcr", null))
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    UserCenter center = result.getData();
                    // isSubscribed is recomputed on each call and is true only when the subscribe
                    // status is 1. A reply without subscribe info makes the map throw, so the
                    // stream errors before any user info is stored.
                    AppLogger.isSubscribed = center.getSubscribeInfo().getStatus() == 1;
                    UserInfo userInfo = center.getUserInfo();
                    if (userInfo != null) {
                        UserManager.getInstance().updateUserInfo(userInfo);
                    }
                    // Photos are replaced only when a list came back. A missing list keeps the
                    // photos already stored.
                    if (center.getPhotoList() != null) {
                        UserManager.getInstance().savePhotos(center.getPhotoList(), true);
                    }
                    return center;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CoinBillBean> fetchCoinBill(int page) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", page);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/skbf-ibjj", params);
        // page is signed and sent. The bill comes back as the reply's data.
        return instance.getApiService().fetchCoinBill(headers, page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MemberPrice> fetchMemberPrice() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/lclicr-scfzcr", null);
        // No parameters; the signature covers only the path.
        return instance.getApiService().fetchMemberPrice(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> updateSortOrder(String p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("sort", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yukzk-dkrz", params);
        // sort is signed and sent as a single string. On success the unchanged reply is emitted.
        return instance.getApiService().fetchUpdateSort(headers, p2)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserInfo> updateAvatar(String avatar, String blur_avatar, String str, String str2) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("avatar", avatar);
        map.put("blurAvatar", blur_avatar);
        map.put("avatarRequestId", str);
        map.put("blurAvatarRequestId", str2);
        // The signature sees these keys sorted as avatar, avatarRequestId, blurAvatar,
        // blurAvatarRequestId, whatever order they were put in.
        HashMap<String, String> map2 = wrapHeaders("/n3/edcr/eywvzc", map);
        return getApiService().uploadAvatar(map2, avatar, blur_avatar, str, str2)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // As in uploadVoice, the reply's data is cast to LoginBean, and its user info
                    // is saved before being emitted.
                    UserInfo userInfo = ((LoginBean) result.getData()).getUserInfo();
                    UserManager.getInstance().updateUserInfo(userInfo);
                    return userInfo;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ReceiveFreeCodeBean> fetchInviteCode() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("inviteCode", "");
        // The literal signed under inviteCode is the same literal passed to receiveFreeCode, so
        // the two agree.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/rcscbnc-trcc-skwc", params);
        return instance.getApiService().receiveFreeCode(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<InviteUrlBean> fetchInviteUrl() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/duvrc-erj", null);
        // The invite data is emitted after the ret check.
        return instance.getApiService().fetchInviteUrl(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AuthFaceidBean> fetchAuthFaceid(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/gcz-vezu-tvscbw", params);
        // type is the only signed parameter. The request uses the stored token from buildHeaders.
        return getApiService().fetchFaceIdAuth(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AuthFaceidBean> fetchAuthFaceidWithToken(String token, int type) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", type);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/gcz-vezu-tvscbw", params);
        // The stored-token Authorization header is replaced with the given token after signing.
        // The sign header is unaffected, since it covers only the path, the parameters and the
        // timestamp.
        headers.put("Authorization", "token " + token);
        return getApiService().fetchFaceIdAuth(headers, type)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The given url is both the signed path and the selector. Only the exact first path uses
     * checkAccountStatus, and every other string goes to checkAccountByUid.
     */
    public Observable<CheckAccountBean> checkAccount(String url, long uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        Observable<ResultObject<CheckAccountBean>> observable = null;
        // The url is signed before the branch. Whichever call is chosen therefore carries a
        // signature for the url actually given, and both calls send the same uid.
        HashMap<String, String> headers = wrapHeaders(url, params);
        if ("/n3/edcr/sucsp-vsskefz".equals(url)) {
            observable = instance.getApiService().checkAccountStatus(headers, uid);
        } else {
            observable = instance.getApiService().checkAccountByUid(headers, uid);
        }
        return observable
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PayWaySwitchBean> fetchPaySwitch() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // The map is empty, so the signature covers only the path.
        HashMap<String, String> headers = wrapHeaders("/n3/yvqlcfz/yvq-avq-dabzsu", params);
        return instance.getApiService().fetchPayWaySwitch(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AuthenticateCallbackBean> authenticateCallback(TreeMap<String, Object> params) {
        // The parameters are copied into a fresh String::compareTo TreeMap for signing, so any
        // loginCityName rewrite by buildHeaders lands in the copy. The caller's original map, not
        // the copy, is what gets sent.
        TreeMap<String, Object> treeMap = new TreeMap<>(String::compareTo);
        treeMap.putAll(params);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/ncrbtq-svjjivsp", treeMap);
        return instance.getApiService().submitAuthenticateCallback(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> submitAuthentication() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/skllbz-ncrbtq", params);
        // checkResult10 passes the raw reply on when ret is 0, and the empty map signs as the path
        // plus an ampersand.
        return instance.getApiService().triggerAuthRefresh(headers)
                .map(ApiService::checkResult10)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<VerifyProgressBean> fetchVerifyProgress() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/ncrbtq-yrkgrcdd", params);
        // Emits the progress data after the ret check.
        return instance.getApiService().fetchVerifyProgress(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> postComment(int p1, int p2, String p3, String p4) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("pid", p1);
        // content carries the int p2. remarks and imgList are added only when non-empty, so blank
        // values drop out of both the signature and the sent map.
        params.put("content", p2);
        if (!TextUtils.isEmpty(p3)) {
            params.put("remarks", p3);
        }
        if (!TextUtils.isEmpty(p4)) {
            params.put("imgList", p4);
        }
        HashMap<String, String> headers = wrapHeaders("/n3/rcykrz/edcr-rcykrz", params);
        // The whole map goes to the request, and checkResult3 fails the stream on a nonzero ret.
        return instance.getApiService().sortPhotos(headers, params)
                .map(ApiService::checkResult3)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<CityForestListBean>> fetchCityForestList() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/tvnkrbzc-jbdz", null);
        // Null params again; the list is the reply's data.
        return getApiService().fetchCityForestListAll(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<String>> fetchCitiesByGender(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // p1 is signed and sent as gender.
        params.put("gender", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/dqdzcl-jvicj", params);
        return instance.getApiService().fetchRecommendedCities(headers, p1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AppointmentInfo> fetchAppointmentInfo(int p1, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", p1);
        HashMap<String, String> headers = null;
        Observable<ResultObject<AppointmentInfo>> observable = null;
        // p2 of 0 selects one path and call; any other value selects the other. Both sign plazaId
        // only.
        if (p2 == 0) {
            headers = wrapHeaders("/n3/yjvmv/wczvbj", params);
            observable = getApiService().fetchAppointmentInfo(headers, p1);
        } else {
            headers = wrapHeaders("/n3/yjvmv/irkvw-wczvbj", params);
            observable = getApiService().fetchAppointmentDetail(headers, p1);
        }
        return observable
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> blockUser(int uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        // Signs uid and emits the unchanged reply when ret is 0. unblockUser below mirrors this
        // with its own path and call.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ijvsp", params);
        return getApiService().fetchUserProfile(headers, uid)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> unblockUser(int uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        // Same shape as blockUser, with a different path and service call.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ijvsp-wcj", params);
        return getApiService().markUserDone(headers, uid)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void payByAlipay(Activity context, HCPayBean.DataBean dataBean) {
        // Builds an XML request from the order fields in a fixed element order. Each value goes
        // through StringBuilder.append, so a null field becomes the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<AggregatePayRequest>\n");
        sb.append("<MerchantNo>");
        sb.append(dataBean.getMerchantNo());
        sb.append("</MerchantNo>\n");
        sb.append("<MerchantOrderNo>");
        sb.append(dataBean.getMerchantOrderNo());
        sb.append("</MerchantOrderNo>\n");
        sb.append("<PayType>");
        sb.append(dataBean.getPayType());
        sb.append("</PayType>\n");
        sb.append("<Amount>");
        sb.append(dataBean.getAmount());
        sb.append("</Amount>\n");
        sb.append("<Subject>");
        sb.append(dataBean.getSubject());
        sb.append("</Subject>\n");
        sb.append("<Desc>");
        sb.append(dataBean.getDesc());
        sb.append("</Desc>\n");
        sb.append("<CompanyNo>");
        sb.append(dataBean.getCompanyNo());
        sb.append("</CompanyNo>\n");
        sb.append("<RandomStr>");
        sb.append(dataBean.getRandomStr());
        sb.append("</RandomStr>\n");
        sb.append("<AdviceUrl>");
        sb.append(dataBean.getAdviceUrl());
        sb.append("</AdviceUrl>\n");
        sb.append("<SubAppid>");
        sb.append(dataBean.getSubAppid());
        sb.append("</SubAppid>\n");
        sb.append("<UserId>");
        sb.append(dataBean.getUserId());
        sb.append("</UserId>\n");
        sb.append("<SubMerchantType>");
        sb.append(dataBean.getSubMerchantType());
        sb.append("</SubMerchantType>\n");
        sb.append("<PayWay>");
        sb.append(dataBean.getPayWay());
        sb.append("</PayWay>\n");
        sb.append("<SignInfo>");
        sb.append(dataBean.getSignInfo());
        sb.append("</SignInfo>\n");
        sb.append("</AggregatePayRequest>");
        // Flag 2 is Base64.NO_WRAP, so the encoded request is a single line with no line breaks.
        // The bytes come from getBytes, which uses the platform default charset.
        String string = Base64.encodeToString(sb.toString().getBytes(), 2);
        // The encoded request is posted and subscribed without waiting. The app switch below
        // starts at once, whether or not that post succeeds.
        instance.getApiService().requestDomainConfig("https://paygw.yemadai.com/scan/v2/transReq", string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // startActivity throws when no installed app handles the deep link. The catch turns that
        // into a dialog whose positive button opens an install page in a browser and whose
        // negative button only dismisses it.
        try {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("alipays://platformapi/startApp?appId=20000067&url=https://paygw.yemadai.com/scan/merchant/dopay?requestDomain=");
            sb2.append(string);
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb2.toString())));
        } catch (Exception e) {
            new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialogInterface, i) -> {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://d.alipay.com")));
            }).setNegativeButton("取消", null).show();
        }
    }

    public Observable<PublishConfigBean> fetchPublishConfig() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp-gvlcd/yeijbdu-skftbg", params);
        return instance.getApiService().fetchPublishConfig(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseOrder> createTransfer(RequestOrder request) {
        // The six order fields are signed from the map and also passed one by one to the call. A
        // field added to one must be added to the other, or the signature and the request will
        // differ.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", request.getType());
        params.put("key", request.getKey());
        params.put("buid", request.getBuid());
        params.put("photoId", request.getPhotoId());
        params.put("amount", request.getAmount());
        params.put("plazaId", request.getPlazaId());
        HashMap<String, String> headers = wrapHeaders("/n3/yvqlcfz/vjbyvq-krwcr", params);
        return instance.getApiService().createPayOrder(headers, request.getType(), request.getKey(), request.getBuid(), request.getPhotoId(), request.getAmount(), request.getPlazaId())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HCPayBean> createHcPay(RequestOrder request) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", request.getType());
        params.put("key", request.getKey());
        params.put("buid", request.getBuid());
        params.put("photoId", request.getPhotoId());
        params.put("amount", request.getAmount());
        params.put("plazaId", request.getPlazaId());
        // Adds a fixed ymdPayType of ZFB and sends the whole map. The data is cast to HCPayBean,
        // whose DataBean type is what payByAlipay takes.
        params.put("ymdPayType", "ZFB");

        HashMap<String, String> headers = wrapHeaders("/n3/yvqlcfz/qlw-krwcr", params);
        return instance.getApiService().createHcPay(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return (HCPayBean) result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseOrder> createOrder(RequestOrder request, String appid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", request.getType());
        params.put("key", request.getKey());
        params.put("buid", request.getBuid());
        params.put("photoId", request.getPhotoId());
        params.put("amount", request.getAmount());
        // Adds appid to the same six order fields. The service call receives appid in the position
        // before plazaId.
        params.put("appid", appid);
        params.put("plazaId", request.getPlazaId());
        HashMap<String, String> headers = wrapHeaders("/n3/yvqlcfz/ah-krwcr", params);
        return instance.getApiService().createAppPayOrder(headers, request.getType(), request.getKey(), request.getBuid(), request.getPhotoId(), request.getAmount(), appid, request.getPlazaId())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResponseOrder> createVideoOrder(RequestOrder request) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", request.getType());
        params.put("key", request.getKey());
        params.put("buid", request.getBuid());
        params.put("photoId", request.getPhotoId());
        params.put("amount", request.getAmount());
        params.put("plazaId", request.getPlazaId());
        // Adds videoId and lookType to the six common order fields. All eight are also passed
        // positionally to the call.
        params.put("videoId", request.getVideoId());
        params.put("lookType", request.getLookType());
        HashMap<String, String> headers = wrapHeaders("/n3/yvqlcfz/dcfjbf-skbf-krwcr", params);
        return instance.getApiService().createVideoPayOrder(headers, request.getType(), request.getKey(), request.getBuid(), request.getPhotoId(), request.getAmount(), request.getPlazaId(), request.getVideoId(), request.getLookType())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RegisterBean> updateProfile(String avatar, String blurAvatar, String age,
            String nickname, String profession, String meetCity,
            String weixin, String qq, String height, String weight,
            String signature, String tag, String avatarRequestId,
            String blurAvatarRequestId, String backgroundImage, String shape,
            String character, String meetScene) {
        TreeMap<String, Object> params = buildProfileMap(avatar, blurAvatar, age, nickname, profession, meetCity, weixin, qq, height, weight, signature, tag, avatarRequestId, blurAvatarRequestId, backgroundImage, shape, character, meetScene);
        // updateLock 1 is the only difference from a register call with the same map: both sign
        // the same path and go to registerAccount.
        params.put("updateLock", 1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/eywvzc", params);
        return getApiService().registerAccount(headers, params)
                .map(result -> {
                    // The check and the storing match register: a nonzero ret or missing user info
                    // fails, and otherwise the user info is saved before the bean is emitted.
                    if (result.getRet() != 0 || result.getData().getUserInfo() == null) {
                        throw new ForestException(result);
                    }
                    UserManager.getInstance().updateUserInfo(result.getData().getUserInfo());
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public final TreeMap<String, Object> buildProfileMap(String avatar, String blurAvatar, String age, String nickname, String profession,
            String meetCity, String weixin, String qq, String height, String weight,
            String signature, String tag, String avatarRequestId, String blurAvatarRequestId,
            String backgroundImage, String shape, String character, String meetScene) {
        // avatar, blurAvatar, age, nickname, signature and tag are always put, even when null.
        // signParams skips null values, so a null one is not signed. The other fields are added
        // only when non-null.
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("avatar", avatar);
        params.put("blurAvatar", blurAvatar);
        params.put("age", age);
        params.put("nickname", nickname);
        if (profession != null) {
            params.put("profession", profession);
        }
        if (meetCity != null) {
            params.put("meetCity", meetCity);
        }
        if (weixin != null) {
            params.put("weixin", weixin);
        }
        if (qq != null) {
            params.put("qq", qq);
        }
        if (height != null) {
            params.put("height", height);
        }
        if (weight != null) {
            params.put("weight", weight);
        }
        params.put("signature", signature);
        // The coordinates are fixed at 0 here, whatever the static latitude and longitude fields
        // hold.
        String lng = "0";
        params.put("longitude", lng);
        String lat = "0";
        params.put("latitude", lat);
        // Because loginCityName is present, buildHeaders later rewrites it with the current
        // loginCity, or an empty string if that is null.
        params.put("loginCityName", loginCity);
        params.put("tag", tag);
        if (avatarRequestId != null) {
            params.put("avatarRequestId", avatarRequestId);
        }
        if (blurAvatarRequestId != null) {
            params.put("blurAvatarRequestId", blurAvatarRequestId);
        }
        if (backgroundImage != null) {
            params.put("backgroundImage", backgroundImage);
        }
        if (shape != null) {
            params.put("shape", shape);
        }
        if (character != null) {
            params.put("character", character);
        }
        if (meetScene != null) {
            params.put("meetScene", meetScene);
        }
        return params;
    }

    public Observable<ResultObject> updatePrivacy(int p1, int money, int p3, int p4, int p5, int p6) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // Each setting is sent only when it is in range: privacyStatus for 1 to 4, money only
        // together with privacyStatus 2, and the three status flags for 0 or 1. Example:
        // updatePrivacy(2, 50, -1, 1, -1, 0) sends privacyStatus 2, money 50, accountStatus 1 and
        // goddessVideoMoney 0.
        if (p1 == 1 || p1 == 2 || p1 == 3 || p1 == 4) {
            params.put("privacyStatus", p1);
            if (p1 == 2) {
                params.put("money", money);
            }
        }
        if (p3 == 0 || p3 == 1) {
            params.put("locationStatus", p3);
        }
        if (p4 == 0 || p4 == 1) {
            params.put("accountStatus", p4);
        }
        if (p5 == 0 || p5 == 1) {
            params.put("videoVerifyStatus", p5);
        }
        // goddessVideoMoney is always sent, whatever p6 holds.
        params.put("goddessVideoMoney", p6);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yrbnvsq", params);
        return getApiService().submitUserParams(headers, params)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Wallet> fetchWalletInfo() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/avjjcz-lvf", params);
        // Another Wallet fetch with its own path; an empty map signs as the path plus an
        // ampersand.
        return instance.getApiService().fetchWalletExtra(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Wallet> fetchWalletBalance() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/avjjcz", params);
        // The Wallet from this path is emitted after the ret check, like the other four Wallet
        // fetches.
        return instance.getApiService().fetchWalletDetail(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<TaskListBean> fetchTaskListInfo() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/zvdp/jbdz", params);
        // The task list is emitted once ret is 0.
        return getApiService().fetchTaskList(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UploadRealPhotoBean> uploadRealPhoto(String images) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // images is signed and sent as content.
        params.put("content", images);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/eyjkvw-rcvj-yukzk", params);
        return instance.getApiService().uploadRealPhoto(headers, images)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<PhotoInfo>> fetchUserAlbum(String content) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("content", content);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/vjiel", params);
        return instance.getApiService().fetchUserAlbum(headers, content)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // Only the photo list is emitted. It is saved through UserManager with false,
                    // where the logins pass true.
                    List<PhotoInfo> photoList = ((UserAlbumBean) result.getData()).getPhotoList();
                    UserManager.getInstance().savePhotos(photoList, false);
                    return photoList;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ApplyListResponseBean>> fetchApplyList(int id) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("plazaId", id);
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/vyyjq-jbdz", params);
        // id is signed and sent as plazaId.
        return getApiService().fetchApplyList(headers, id)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<AppointmentInfo>> fetchAppointmentList(int page, int uid, int type) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", page);
        params.put("uid", uid);
        params.put("type", type);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yjvmv-vjj-jbdz", params);
        // page, uid and type are signed in the order page, type, uid and passed positionally as
        // page, uid, type.
        return getApiService().fetchAppointmentList(headers, page, uid, type)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> fetchLoginSettings() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", "");
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/vsskefz-jkg-kez", params);
        // The data is emitted as a plain Object, so the caller must know its shape.
        return instance.getApiService().fetchAccountPage(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> updateImg(int p1, String p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", p1);
        params.put("img", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/wczvbj-vyyjq", params);
        // p1 is signed and sent as uid and p2 as img. On success the unchanged reply is emitted.
        return getApiService().uploadUserImage(headers, p1, p2)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<VisitorBean> fetchVisitorPage(int page, int pageSize) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/nbdbzkr-jbdz", params);
        // page and pageSize are signed in the order page, pageSize and sent as given.
        return instance.getApiService().fetchVisitorList(headers, page, pageSize)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<VisitorUnreadBean> fetchUnreadVisitors() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/nbdbzkr-efrcvw", params);
        // Emits the unread data after the ret check.
        return instance.getApiService().fetchVisitorUnread(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void removeVisitor(long uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/dcz-wcjvq-suvz-zbyd", params);
        // Fire-and-forget. The long uid signs through toString, so it matches an int uid of the
        // same value.
        getApiService().markUserFlagDone(headers, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Observable<List<SystemMessageAttachment>> fetchSystemMessages(int p1, int page) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("type", p1);
        params.put("page", page);
        HashMap<String, String> headers = wrapHeaders("/n3/ldg/jbdz", params);
        // p1 is signed and sent as type, alongside page.
        return instance.getApiService().fetchSystemMessages(headers, p1, page)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> updateMsgStatus(int p1, int p2, int p3, String p4) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("msgId", p1);
        params.put("type", p2);
        params.put("status", p3);
        params.put("img", p4);
        HashMap<String, String> headers = wrapHeaders("/n3/ldg/suvfgc", params);
        // Returns the raw reply without a ret check, so a nonzero ret arrives as a normal item.
        return instance.getApiService().updateMessageStatus(headers, p1, p2, p3, p4)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<GlobalTabBean> fetchGlobalTabs() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/gjkivj/zvi", params);
        // Emits the tab data once ret is 0.
        return instance.getApiService().fetchGlobalTab(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UpdataDataBean> fetchUpdateData() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", "");
        HashMap<String, String> headers = wrapHeaders("/n3/gjkivj/yky-ey", params);
        // The literal signed under page is the same one passed to the call.
        return instance.getApiService().fetchUpdataData(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PublishBean> publishPost(String content, String img, int p2, int p3) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("content", content);
        params.put("img", img);
        params.put("commentStatus", p2);
        params.put("genderStatus", p3);
        params.put("version", 1);
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/wqfvlbs", params);
        // version is fixed at 1, both in the signed map and in the request arguments.
        return instance.getApiService().publishPlaza(headers, content, img, p2, p3, 1)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckPublishBean> checkPublish(int i) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("content", "");
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/edcr-wqfvlbs", params);
        // The literal signed under content is the same one sent, so the signature and the request
        // agree.
        return instance.getApiService().checkPublishContent(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckPopupBean> fetchPopupStatus() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // The boxed 1 signs both type and isCheck, matching the literal 1s passed to the request.
        // Because observeOn precedes map, the check runs on the main thread.
        Integer j = 1;
        params.put("type", j);
        params.put("isCheck", j);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/zrbggcr-ykyey", params);
        return instance.getApiService().checkPopup(headers, 1, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchFavoriteInfo() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ivjvfsc-dabzsu-skbf", params);
        // Emits the reply's data after the ret check.
        return instance.getApiService().fetchBalanceCoinResult(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> fetchByMap(TreeMap<String, Object> params) {
        // Signs and sends the caller's map as given, including any loginCityName rewrite
        // buildHeaders makes in it.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/vyyjq-trcc-skwc", params);
        return instance.getApiService().submitTradeInfo(headers, params)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> reportImei(String imei) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("imei", imei);
        HashMap<String, String> headers = wrapHeaders("/n3/gjkivj/vszbnc", params);
        // As in sendSmsCode, the reply is delayed 1.5 seconds before the ret check.
        return instance.getApiService().reportImei(headers, imei)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> sendMobileCode(String mobile) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/dcfw-jkgbf-skwc", params);
        // Same 1.5 second delay and ret check as sendSmsCode, against a different path and service
        // call.
        return instance.getApiService().requestSmsCode(headers, mobile)
                .delay(1500, TimeUnit.MILLISECONDS)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> resetPassword(String mobile, String smsCode, String passwd) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("passwd", passwd);
        HashMap<String, String> headers = wrapHeaders("/n3/jkgbf/rcdcz-yaw", params);
        // mobile, smsCode and passwd are all signed and passed positionally.
        return instance.getApiService().resetPassword(headers, mobile, smsCode, passwd)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> bindWechat(String wechat) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        // The key is WeChat with capital W and C. String::compareTo sorts uppercase before
        // lowercase, so a key like this would come first in a signature with lowercase keys.
        params.put("WeChat", wechat);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/vyyjq-gkwwcdd", params);
        // checkResult8 passes the raw reply on when ret is 0, and the map itself is sent.
        return instance.getApiService().submitApplication(headers, params)
                .map(ApiService::checkResult8)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BannerListBean> fetchBanners() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("u", "");
        HashMap<String, String> headers = wrapHeaders("/n3/ivffcr/jbdz", params);
        // The literal signed under u is the same one passed to the request.
        return instance.getApiService().fetchBannerList(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PhotoInfo> fetchPhoto(int p1, int p2) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", p1);
        params.put("photoId", p2);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/vyyjq-yukzk", params);
        return getApiService().fetchPhotoApply(headers, p1, p2)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // The data is cast to ApplyPhotoBean, and only its PhotoInfo is emitted.
                    return ((ApplyPhotoBean) result.getData()).getPhotoInfo();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<PushBean>> fetchPushList() {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yedu-jbdz", null);
        // Null params sign as the path plus an ampersand.
        return instance.getApiService().fetchPushList(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> sendPrivateMessage(int uid, String message) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        params.put("content", message);
        HashMap<String, String> headers = wrapHeaders("/n3/uklc/dcfw-skfzvsz", params);
        // checkResult12 fails the stream on a nonzero ret and otherwise emits the raw reply.
        return instance.getApiService().sendContentToUser(headers, uid, message)
                .map(ApiService::checkResult12)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> sendChatMessage(long uid, String message) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        params.put("content", message);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/edcr-vyyrvbdc", params);
        // Same two parameters as sendPrivateMessage but a different path, and no ret check.
        return instance.getApiService().sendUserContent(headers, uid, message)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<String>> fetchVisitors(long uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/edcr-vyyrvbdc-jbdz", params);
        // The long uid is signed and sent; the list of strings is the reply's data.
        return instance.getApiService().fetchVisitStrings(headers, uid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> submitAppointmentReply(int id, int p2, String info, int p4) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("pid", id);
        params.put("content", p2);
        params.put("remarks", info);
        params.put("plazaId", p4);
        HashMap<String, String> headers = wrapHeaders("/n3/rcykrz/rvwbk-rcykrz", params);
        // id goes out as pid, p2 as content, info as remarks and p4 as plazaId. checkResult7 fails
        // the stream on a nonzero ret.
        return instance.getApiService().submitRemark(headers, id, p2, info, p4)
                .map(ApiService::checkResult7)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<CheckVipDiscountStatusBean> fetchVipDiscountStatus() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("content", "");
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/sucsp-nby-wbdskefz-dzvzed", params);
        // The signed content literal is the same one sent.
        return instance.getApiService().checkVipDiscountStatus(headers, "")
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> verifyFaceWithToken(String token, String faceSign, int verifyStatus, String orderNo) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("faceSign", TextUtils.isEmpty(faceSign) ? "null" : faceSign);
        params.put("verifyStatus", verifyStatus);
        params.put("orderNo", orderNo);
        // Combines verifyFace's parameters, including the text null for an empty faceSign, with
        // fetchAuthFaceidWithToken's header override. Because observeOn precedes map, the check
        // runs on the main thread.
        HashMap<String, String> headers = wrapHeaders("/n3/vezucfzbsvzc/kfcdcjt-svjjivsp", params);
        headers.put("Authorization", "token " + token);
        return getApiService().submitAuthCallbackParams(headers, params)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ApiService::checkResult2)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Map<String, String>> fetchConfigMap() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ah-yei-xrskwc", params);
        // Emits the string map from the reply's data once ret is 0.
        return instance.getApiService().fetchStringMap(headers)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> changePassword(int p1, String oldPwd, String newPwd, String confirmPwd) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("passwdType", p1);
        params.put("oldPasswd", oldPwd);
        params.put("newPasswd", newPwd);
        params.put("checkNewPasswd", confirmPwd);
        // All four values are signed, sorted as checkNewPasswd, newPasswd, oldPasswd, passwdType.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/suvfgc-yvddaw", params);
        return getApiService().changePassword(headers, p1, oldPwd, newPwd, confirmPwd)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> fetchAccountInfo() {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/rcjbcnc-ah-yei", params);
        // checkResult6 emits the raw reply when ret is 0; the empty map signs as the path plus an
        // ampersand.
        return instance.getApiService().postUserAction(headers)
                .map(ApiService::checkResult6)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AppointmentRespondBean> fetchAppointments(int p1, int p2, String meetCityName, int p4) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("page", p1);
        params.put("gender", p2);
        params.put("meetCityName", meetCityName);
        params.put("order", p4);
        // The four arguments are signed in the order gender, meetCityName, order, page.
        HashMap<String, String> headers = wrapHeaders("/n3/yjvmv/yjvmv-jbdz", params);
        return getApiService().fetchAppointmentRespond(headers, p1, p2, meetCityName, p4)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FavoriteBean> fetchFavoriteResult(int uid) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("uid", uid);
        // uid is signed and sent. The FavoriteBean in the reply's data is emitted.
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/tvnkrbzc-wcj", params);
        return getApiService().deleteFavorite(headers, uid)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    return result.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Long> fetchUidByMobile(String str) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("mobile", str);
        HashMap<String, String> headers = wrapHeaders("/n3/rcgbdzcr/sucsp-rcgbdzcr", params);
        return instance.getApiService().checkMobile(headers, str)
                .map(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // Emits only the uid field of the reply's data.
                    return result.getData().uid;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> deleteComment(int p1) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("pid", p1);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/yukzk-wcj", params);
        return instance.getApiService().markPhotoDone(headers, p1)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                    // Local removal runs after the ret check, so the photo leaves UserManager only
                    // once ret 0 came back.
                    UserManager.getInstance().removePhoto(p1);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setChannel(String channel) {
        // Writes the static field, so the change applies to every request built afterwards by any
        // instance.
        ApiService.channel = ChannelUtils.getChannel(channel);
    }

    public final HashMap<String, String> wrapHeaders(String apiPath, TreeMap<String, Object> params) {
        // Uses forceLogin true, the mode of nearly every method. Only reportEvent and reportLog
        // call buildHeaders with false.
        return buildHeaders(apiPath, params, true);
    }

    public final HashMap<String, String> buildHeaders(String endpoint, TreeMap<String, Object> params, boolean forceLogin) {
        // One timestamp is taken up front and used both for the timestamp header and for signing,
        // so the two always match.
        long now = System.currentTimeMillis();
        HashMap<String, String> headerMap = new HashMap<>();
        // The token is read from KvStore on every call, so a token saved by a login is used by the
        // very next request.
        headerMap.put("Authorization", "token " + KvStore.getString("token"));
        headerMap.put("User-Agent", userAgent);
        if (forceLogin) {
            // In this mode the coordinates come from the static fields only when
            // CityFragment.locationStatus is 0. Any other status sends 0 for both.
            if (CityFragment.locationStatus == 0) {
                headerMap.put("longitude", TextUtils.isEmpty(longitude) ? "0" : longitude);
                headerMap.put("latitude", TextUtils.isEmpty(latitude) ? "0" : latitude);
            } else {
                headerMap.put("longitude", "0");
                headerMap.put("latitude", "0");
            }
            // The rewrite happens before signParams runs, so the signature and the map, which most
            // callers also send, carry the current city. It only replaces a key already present
            // and never adds one.
            if (params != null && params.containsKey("loginCityName")) {
                params.put("loginCityName", loginCity == null ? "" : loginCity);
            }
        } else if (params != null) {
            // With forceLogin false, the coordinates are read from params and cast to String, so
            // those entries must be Strings or absent; a missing key gives a null header value.
            // With false and null params, no coordinate headers are set.
            headerMap.put("longitude", (String) params.get("longitude"));
            headerMap.put("latitude", (String) params.get("latitude"));
        }
        headerMap.put("version", appVersion);
        headerMap.put("union", "CF000001");
        // An empty or null channel is reset to the default here and written back to the static
        // field, so the fix lasts for later requests too.
        if (TextUtils.isEmpty(channel))
            channel = "yinyue";
        headerMap.put("channel", channel);
        headerMap.put("channelId", channel);
        headerMap.put("phoneType", Build.MODEL);
        headerMap.put("timestamp", String.valueOf(now));
        headerMap.put("unique", ChannelUtils.getCachedDeviceId());
        headerMap.put("idfa", "0");
        headerMap.put("appid", "27");
        headerMap.put("shareId", MainActivity.shareId);
        // sign is computed last, from the same path, parameters and timestamp captured above.
        headerMap.put("sign", signParams(endpoint, params, now));
        return headerMap;
    }

    public Observable<ResultObject> applyInviteCode(String inviteCode) {
        TreeMap<String, Object> params = new TreeMap<>(String::compareTo);
        params.put("inviteCode", inviteCode);
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/ncrbtq-trcc-skwc", params);
        // checkResult fails the stream on a nonzero ret and otherwise emits the raw reply.
        return instance.getApiService().fetchInviteStatus(headers, inviteCode)
                .map(ApiService::checkResult)
                .observeOn(AndroidSchedulers.mainThread());
    }

    // MD5 over the URL-encoded path and non-null parameters, followed by the timestamp and the signing secret
    public final String signParams(String str, TreeMap<String, Object> treeMap, long j) {
        try {
            StringBuilder sb = new StringBuilder(str);
            // With no parameters, the string is the path plus one ampersand. Otherwise each
            // non-null entry adds &key=value in the map's key order, with values rendered by
            // toString. Example: path /p with a=1, b=null and c=x gives /p&a=1&c=x.
            if (treeMap == null || treeMap.isEmpty()) {
                sb.append("&");
            } else {
                for (Map.Entry<String, Object> entry : treeMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        sb.append("&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(value);
                    }
                }
            }
            // Uri.encode percent-encodes everything except letters, digits and _-!.~'()*, so the
            // example becomes %2Fp%26a%3D1%26c%3Dx. The replace chain then encodes five of those
            // marks, leaving only letters, digits, _, -, . and ~ unescaped.
            String encode = Uri.encode(sb.toString());
            String replace = encode
                    .replace("!", "%21")
                    .replace("'", "%27")
                    .replace("(", "%28")
                    .replace(")", "%29")
                    .replace("*", "%2A");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(replace);
            // The millisecond timestamp is appended with no separator, followed by the secret
            // text. getBytes then uses the platform default charset.
            sb2.append(j);
            sb2.append("YOUR_SIGN_SECRET");
            String sb3 = sb2.toString();
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb3.getBytes());
            StringBuilder sb4 = new StringBuilder();
            for (byte b : digest) {
                // b & 255 maps the signed byte into 0 to 255, so -1 becomes ff instead of
                // ffffffff. A single digit is padded, so 10 becomes 0a, and the result is 32
                // lowercase hex characters.
                String toHexString = Integer.toHexString(b & 255);
                if (toHexString.length() == 1) {
                    toHexString = "0" + toHexString;
                }
                sb4.append(toHexString);
            }
            return sb4.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 cannot be obtained, the sign is null and goes into the header map as a null
            // value.
            return null;
        }
    }

    public ResultObject<OSSInfo> fetchOssInfo() throws IOException {
        HashMap<String, String> headers = wrapHeaders("/n3/edcr/kdd-gczdzd", null);
        // Runs synchronously with execute, blocking the caller until the body is read. Android
        // forbids network work on the main thread, so this must run on a background thread. The
        // raw ResultObject is returned without a ret check, or null if the response has no body.
        return (ResultObject) getApiService().fetchOssInfo(headers).execute().body();
    }

    public static ResultObject unwrapResult(ResultObject response) throws Exception {
        // Returns its argument unchanged.
        return response;
    }

    public static ResultObject checkResult(ResultObject response) throws Exception {
        // checkResult and checkResult2 through checkResult12 share one body. Any nonzero ret
        // becomes a ForestException carrying the reply, and ret 0 returns the reply unchanged.
        // Each is used as a method reference inside map; this one serves fetchTypeList and
        // applyInviteCode.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult2(ResultObject response) throws Exception {
        // Used by verifyFaceWithToken.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult3(ResultObject response) throws Exception {
        // Used by postComment.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult4(ResultObject response) throws Exception {
        // Used by requestPlaza.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult5(ResultObject response) throws Exception {
        // Used by verifyFace.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult6(ResultObject response) throws Exception {
        // Used by fetchAccountInfo.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult7(ResultObject response) throws Exception {
        // Used by submitAppointmentReply.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult8(ResultObject response) throws Exception {
        // Used by bindWechat.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult9(ResultObject response) throws Exception {
        // Used by recharge.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult10(ResultObject response) throws Exception {
        // Used by submitAuthentication.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult11(ResultObject response) throws Exception {
        // Used by fetchTaskInfoByTask.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public static ResultObject checkResult12(ResultObject response) throws Exception {
        // Used by sendPrivateMessage.
        if (response.getRet() != 0) {
            throw new ForestException(response);
        }
        return response;
    }

    public void reportEvent(TreeMap<String, Object> params) {
        // Uses forceLogin false, so the longitude and latitude headers come from the map itself,
        // which must hold them as Strings if at all. loginCityName is not rewritten in this mode.
        // The call is fire-and-forget.
        HashMap<String, String> headers = buildHeaders("/n3/icuvnbkr/icuvnbkr-dvq-ucjjk", params, false);
        instance.getApiService().submitSignedForm(headers, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void reportLog(TreeMap<String, Object> params) {
        // Same header mode as reportEvent, with its own path and call. The reply is ignored.
        HashMap<String, String> headers = buildHeaders("/n3/icuvnbkr/icuvnbkr", params, false);
        instance.getApiService().submitDeviceInfo(headers, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void reportBlock(TreeMap<String, Object> map) {
        // Fire-and-forget, signed with the normal wrapHeaders mode, so coordinates come from the
        // static fields.
        HashMap<String, String> map2 = wrapHeaders("/n3/icuvnbkr/rbdp-wcnbsc", map);
        instance.getApiService().submitReportForm(map2, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void reportData(TreeMap<String, Object> map) {
        // Fire-and-forget. The caller's map is signed and sent as given.
        HashMap<String, String> map2 = wrapHeaders("/n3/bl/vyy-svjjivsp", map);
        instance.getApiService().submitAppCallback(map2, map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public Observable<ResultObject> bindAlipayAccount(String account, String name) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        // account and accountName are signed in that order and passed positionally. On success the
        // unchanged reply is emitted.
        map.put("account", account);
        map.put("accountName", name);
        HashMap<String, String> map2 = wrapHeaders("/n3/edcr/vjbyvq-vsskefz", map);
        return instance.getApiService().bindAccount(map2, account, name)
                .doOnNext(result -> {
                    if (result.getRet() != 0) {
                        throw new ForestException(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> recharge(float amount) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        // amount is a float. Signing uses Float.toString, so 10f signs as 10.0, while the request
        // receives the float itself. checkResult9 fails the stream on a nonzero ret.
        map.put("amount", amount);
        HashMap<String, String> map2 = wrapHeaders("/n3/edcr/dcfjbfib-abzuwrva", map);
        return instance.getApiService().requestWithdraw(map2, amount)
                .map(ApiService::checkResult9)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultObject> setPlazaCommentType(int plazaId, int type) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        map.put("plazaId", plazaId);
        map.put("type", type);
        HashMap<String, String> map2 = wrapHeaders("/n3/yjvmv/skllcfz-dcz", map);
        // Returns the raw reply without a ret check. plazaId and type are both signed and sent.
        return instance.getApiService().setPlazaCommentType(map2, plazaId, type)
                .observeOn(AndroidSchedulers.mainThread());
    }

}
