/*
 * Declares the HTTP contract that Retrofit turns into a working client. For each abstract method,
 * Retrofit builds a runtime proxy that reads the annotations, sends a POST to the given path and
 * converts the response body into the declared result type. Paths begin with "/", so each one
 * resolves against the host of the configured base URL and drops any path that base URL has.
 * Methods marked FormUrlEncoded send their Field and FieldMap arguments as an
 * application/x-www-form-urlencoded body; the others send an empty body and carry their input only
 * in headers. Results come back as RxJava Observables, except for one method that returns a
 * Retrofit Call. The interface holds no state, so callers build the header map again for each
 * request.
 */
package app.api;

import net.DomainResponse;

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
import com.callelio.mjpd.bean.PlayListBean;
import com.callelio.mjpd.bean.PlayRecommendUserBean;
import com.callelio.mjpd.bean.PlazaPopupConfigBean;
import com.callelio.mjpd.bean.PublishBean;
import com.callelio.mjpd.bean.PublishConfigBean;
import com.callelio.mjpd.bean.PushBean;
import com.callelio.mjpd.bean.ReportList;
import com.callelio.mjpd.bean.ResponseOrder;
import com.callelio.mjpd.bean.ResultArray;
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
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * Retrofit service for the backend endpoints; every call takes the request headers as a map.
 */
public interface AppApiService {

    /**
     * There is no FormUrlEncoded here, so Retrofit sends this POST with an empty body. Each map
     * entry becomes a request header. A null map, or a null key or value inside it, makes Retrofit
     * throw IllegalArgumentException when the request is built.
     */
    @POST("/n3/edcr/bfsklc-kncrnbca")
    Observable<ResultObject<Wallet>> fetchWallet(@HeaderMap Map<String, String> headerMap);

    /**
     * Retrofit writes the int uid as decimal text, so uid 42 goes out as the form pair uid=42.
     * Because a primitive can't be null, this field is sent on every call.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/tvnkrbzc")
    Observable<ResultObject<FavoriteBean>> fetchFavoriteByUid(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid);

    /**
     * A null String passed to a Field is left out of the form body rather than sent empty. Passing
     * null content therefore sends a body with no content key at all.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/edcr-wqfvlbs")
    Observable<ResultObject<CheckPublishBean>> checkPublishContent(@HeaderMap Map<String, String> headerMap, @Field("content") String content);

    /**
     * Posts to a caller-supplied full URL.
     */
    @FormUrlEncoded
    @POST
    Observable<DomainResponse> requestDomainConfig(@Url String url, @Field("requestDomain") String domain);

    /**
     * Both strings are percent-encoded into the form body as needed. A null for either argument
     * drops only that one pair.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/ibfw-lkibjc")
    Observable<ResultObject> verifyMobileSmsCode(@HeaderMap Map<String, String> headerMap, @Field("mobile") String mobile, @Field("smsCode") String smsCode);

    /**
     * uid is a long here, so a value beyond the int range, such as 3000000000, is still sent
     * exactly as decimal text. sendContentToUser uses the same two form keys but takes an int uid
     * and posts to a different path.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/edcr-vyyrvbdc")
    Observable<ResultObject> sendUserContent(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid, @Field("content") String content);

    /**
     * Declares the same Wallet result as fetchWallet, fetchWalletHistory, fetchWalletExtra and
     * fetchWalletSummary, but posts to its own path. Changing the result type here affects only
     * this call.
     */
    @POST("/n3/edcr/avjjcz")
    Observable<ResultObject<Wallet>> fetchWalletDetail(@HeaderMap Map<String, String> headerMap);

    /**
     * The body is empty, and the UsersBean payload is the type argument of the ResultObject
     * wrapper that the converter fills from the response.
     */
    @POST("/n3/uklc/gcz-suvz-edcrd")
    Observable<ResultObject<UsersBean>> fetchUsersData(@HeaderMap Map<String, String> headerMap);

    /**
     * The result is a raw ResultObject with no type argument, so the converter gets no payload
     * type to map into. Callers can't read a typed payload from it.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/skllcfz-wcj")
    Observable<ResultObject> deletePlazaComment(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId, @Field("commentId") int commentId);

    /**
     * Each map entry becomes one form pair, with the value's toString text, in the map's own
     * iteration order. A null key or null value makes Retrofit throw IllegalArgumentException, so
     * leave absent values out of the map instead of storing them as null.
     */
    @FormUrlEncoded
    @POST("/n3/icuvnbkr/rbdp-wcnbsc")
    Observable<ResultObject> submitReportForm(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Takes no input but headers: the body is empty and a PlazaPopupConfigBean comes back inside
     * ResultObject.
     */
    @POST("/n3/yjvmv/gcz-ykyey-skftbg")
    Observable<ResultObject<PlazaPopupConfigBean>> fetchPlazaPopupConfig(@HeaderMap Map<String, String> headerMap);

    /**
     * The result is wrapped in ResultArray rather than ResultObject, as in fetchSystemMessages,
     * fetchCityForestListAll, fetchUserInfoList and fetchApplyList.
     */
    @POST("/n3/edcr/yedu-jbdz")
    Observable<ResultArray<PushBean>> fetchPushList(@HeaderMap Map<String, String> headerMap);

    /**
     * The four fields go out in parameter order. Nothing here compares newPasswd with
     * checkNewPasswd, so any check that they match lies outside this interface. A null in any
     * String drops that pair, while passwdType is always sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/suvfgc-yvddaw")
    Observable<ResultObject> changePassword(@HeaderMap Map<String, String> headerMap,
                                            @Field("passwdType") int passwdType,
                                            @Field("oldPasswd") String oldPasswd,
                                            @Field("newPasswd") String newPasswd,
                                            @Field("checkNewPasswd") String checkNewPasswd);

    /**
     * The Java parameter is named id, but the form key is plazaId, as set by the Field annotation.
     * Renaming the parameter changes nothing on the wire; changing the annotation string does.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/rclknc-jbpc")
    Observable<ResultObject<GiveLikeBean>> giveLikeToPlaza(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int id);

    /**
     * A null mobile leaves a form body with no pairs, but the request is still sent as a form
     * POST.
     */
    @FormUrlEncoded
    @POST("/n3/jkgbf/dcfw-jkgbf-skwc")
    Observable<ResultObject> requestSmsCode(@HeaderMap Map<String, String> headerMap, @Field("mobile") String mobile);

    /**
     * As in checkPublishContent, the single content string is the only field. Here the result is
     * read as CheckVipDiscountStatusBean.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/sucsp-nby-wbdskefz-dzvzed")
    Observable<ResultObject<CheckVipDiscountStatusBean>> checkVipDiscountStatus(@HeaderMap Map<String, String> headerMap, @Field("content") String content);

    /**
     * A POST with an empty body and a raw ResultObject result. Each subscription to the returned
     * Observable makes its own HTTP request, so subscribing twice sends it twice.
     */
    @POST("/n3/jkgbf/kez")
    Observable<ResultObject> fetchLoginResult(@HeaderMap Map<String, String> headerMap);

    /**
     * A uid goes out, but the result is a raw ResultObject, so any user data in the response has
     * no declared Java type here.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/ijvsp")
    Observable<ResultObject> fetchUserProfile(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid);

    /**
     * The form key login_city uses an underscore while the Java name is loginCity; the server
     * receives the Field string. gender is a primitive int, so it is always sent, zero included.
     */
    @FormUrlEncoded
    @POST("/n3/wcjvq/vssklyvfq-suvz")
    Observable<ResultObject> updateLoginCityAndGender(@HeaderMap Map<String, String> headerMap, @Field("login_city") String loginCity, @Field("gender") int gender);

    /**
     * uid is a long here but an int in fetchFavoriteByUid and others. Both are written as plain
     * decimal text, so values that fit in an int look the same on the wire. checkAccountByUid
     * posts the same field to another path with the same result type.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/sucsp-vsskefz")
    Observable<ResultObject<CheckAccountBean>> checkAccountStatus(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid);

    /**
     * By default Retrofit turns the float amount into text with its toString form. So 12.5f goes
     * out as 12.5, 10f as 10.0, and 10000000f as 1.0E7. Of the six fields, only key can be
     * dropped, and only when it is null.
     */
    @FormUrlEncoded
    @POST("/n3/yvqlcfz/vjbyvq-krwcr")
    Observable<ResultObject<ResponseOrder>> createPayOrder(@HeaderMap Map<String, String> headerMap,
                                                           @Field("type") int type,
                                                           @Field("key") String key,
                                                           @Field("buid") int buid,
                                                           @Field("photoId") int photoId,
                                                           @Field("amount") float amount,
                                                           @Field("plazaId") int plazaId);

    /**
     * The body is empty and the result is a raw ResultObject. Each subscription fires a new
     * request.
     */
    @POST("/n3/uklc/edc-jksvzbkf-dcvrsu-ykacr")
    Observable<ResultObject> triggerDataSync(@HeaderMap Map<String, String> headerMap);

    /**
     * Because the parameter is a TreeMap, the form pairs always go out sorted by key in natural
     * String order. For example, keys b, a and C are written as C, a, b, because uppercase letters
     * sort before lowercase.
     */
    @FormUrlEncoded
    @POST("/n3/icuvnbkr/icuvnbkr-dvq-ucjjk")
    Observable<ResultObject> submitSignedForm(@HeaderMap Map<String, String> headerMap, @FieldMap TreeMap<String, Object> params);

    /**
     * Three int fields, all sent on every call, each under a form key of the same name.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yjvmv-vjj-jbdz")
    Observable<ResultArray<AppointmentInfo>> fetchAppointmentList(@HeaderMap Map<String, String> headerMap, @Field("page") int page, @Field("uid") int uid, @Field("type") int type);

    /**
     * A null orderId drops that pair, leaving only uid and type in the body. uid is a long, so
     * large ids are sent whole.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/wczvbj-yvq-jkkp")
    Observable<ResultObject<DetailBean>> fetchOrderDetail(@HeaderMap Map<String, String> headerMap,
                                                          @Field("uid") long uid,
                                                          @Field("type") int type,
                                                          @Field("orderId") String orderId);

    /**
     * The form key is the single letter u, used as it stands. A null value removes the only field.
     */
    @FormUrlEncoded
    @POST("/n3/ivffcr/jbdz")
    Observable<ResultObject<BannerListBean>> fetchBannerList(@HeaderMap Map<String, String> headerMap, @Field("u") String u);

    /**
     * Another Wallet request with an empty body, at its own path.
     */
    @POST("/n3/edcr/skbf-ivjvfsc")
    Observable<ResultObject<Wallet>> fetchWalletHistory(@HeaderMap Map<String, String> headerMap);

    /**
     * mobile, smsCode and passwd travel together in one form body. Any of them that is null is
     * omitted.
     */
    @FormUrlEncoded
    @POST("/n3/jkgbf/rcdcz-yaw")
    Observable<ResultObject> resetPassword(@HeaderMap Map<String, String> headerMap, @Field("mobile") String mobile, @Field("smsCode") String smsCode, @Field("passwd") String passwd);

    /**
     * Has the same request shape as giveLikeToPlaza, likePlazaSimple and likePlazaAgain: one
     * plazaId goes in and a GiveLikeBean comes back, each at its own path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/rclknc-irkvw-jbpc")
    Observable<ResultObject<GiveLikeBean>> likePlazaAlternate(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);

    /**
     * The TreeMap parameter again fixes ascending key order in the body, as in submitSignedForm
     * and submitDeviceInfo.
     */
    @FormUrlEncoded
    @POST("/n3/vezucfzbsvzc/ncrbtq-svjjivsp")
    Observable<ResultObject<AuthenticateCallbackBean>> submitAuthenticateCallback(@HeaderMap Map<String, String> headerMap, @FieldMap TreeMap<String, Object> params);

    /**
     * plazaId is the only field, and the raw result carries no payload type.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/wcj")
    Observable<ResultObject> closePlaza(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);

    /**
     * page is a primitive and is sent even when zero. Which number the first page uses is up to
     * the caller, since this interface adds none.
     */
    @FormUrlEncoded
    @POST("/n3/duvrc/duvrc-yrktbz-jbdz")
    Observable<ResultObject<ShareProfitListBean>> fetchShareProfitList(@HeaderMap Map<String, String> headerMap, @Field("page") int page);

    /**
     * The payload is declared only as Object, so callers get no typed bean and must inspect
     * whatever the converter produced.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/vyyjq-trcc-skwc")
    Observable<ResultObject<Object>> submitTradeInfo(@HeaderMap Map<String, String> headerMap, @FieldMap TreeMap<String, Object> params);

    /**
     * A null content is dropped, while plazaId and uid are always sent. replyPlazaComment sends
     * the same three keys to another path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/skllcfz")
    Observable<ResultObject<GiveLikeBean>> addPlazaComment(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId, @Field("content") String content, @Field("uid") int uid);

    /**
     * type is not range-checked here; any int, negative ones included, is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/skllcfz-dcz")
    Observable<ResultObject> setPlazaCommentType(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId, @Field("type") int type);

    /**
     * Sends eleven form fields. Several Java names differ from their keys: sex is sent as gender,
     * meetCityName as meetCity, onlineOnly as isOnline and isOrder as isOrde. The Field strings
     * decide what the server reads. Each of the five Strings that is null is left out, while all
     * six ints are always sent. Latitude and longitude are Strings, so the caller controls their
     * decimal format.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/jbdz")
    Observable<ResultObject<CityForestObjectBean>> searchCityForest(@HeaderMap Map<String, String> headerMap,
                                                                    @Field("page") int page,
                                                                    @Field("gender") int sex,
                                                                    @Field("meetCity") String meetCityName,
                                                                    @Field("keyword") String keyword,
                                                                    @Field("type") int type,
                                                                    @Field("latitude") String latitude,
                                                                    @Field("longitude") String longitude,
                                                                    @Field("isOnline") int onlineOnly,
                                                                    @Field("isOrde") int isOrder,
                                                                    @Field("searchCity") String searchCity,
                                                                    @Field("isVip") int isVip);

    /**
     * A single String field; a null imei sends an empty form.
     */
    @FormUrlEncoded
    @POST("/n3/gjkivj/vszbnc")
    Observable<ResultObject> reportImei(@HeaderMap Map<String, String> headerMap, @Field("imei") String imei);

    /**
     * Both ids are ints and both are always sent.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/vyyjq-yukzk")
    Observable<ResultObject<ApplyPhotoBean>> fetchPhotoApply(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid, @Field("photoId") int photoId
    );

    /**
     * A Wallet request with an empty body, at yet another path.
     */
    @POST("/n3/edcr/avjjcz-lvf")
    Observable<ResultObject<Wallet>> fetchWalletExtra(@HeaderMap Map<String, String> headerMap);

    /**
     * Unlike most methods, ReportList is the result type itself, with no ResultObject wrapper, so
     * the converter maps the whole body into it.
     */
    @FormUrlEncoded
    @POST("/n3/rcykrz/rcykrz-jbdz")
    Observable<ReportList> fetchReportList(@HeaderMap Map<String, String> headerMap, @Field("type") int type);

    /**
     * The payload is declared as a Map from String to String, so the caller gets a key-value
     * lookup rather than a bean.
     */
    @POST("/n3/edcr/ah-yei-xrskwc")
    Observable<ResultObject<Map<String, String>>> fetchStringMap(@HeaderMap Map<String, String> headerMap);

    /**
     * Every form field comes from params. The null rules in submitReportForm apply to each
     * map-based method here.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/yeijbs-jbdz")
    Observable<ResultObject<PlayListBean>> fetchPlayList(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * The result type is the nested TaskInfoBean inside PlayListBean.ListBean, the same class that
     * appears within the PlayListBean results.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/cwbz")
    Observable<ResultObject<PlayListBean.ListBean.TaskInfoBean>> fetchPlayTaskInfo(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * All input comes from the map, and the result is a raw ResultObject.
     */
    @FormUrlEncoded
    @POST("/n3/bl/vyy-svjjivsp")
    Observable<ResultObject> submitAppCallback(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Uses the same form keys as sendUserContent, but uid is an int here and the path differs.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/dcfw-skfzvsz")
    Observable<ResultObject> sendContentToUser(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid, @Field("content") String content);

    /**
     * A POST with an empty body that returns TaskListBean in ResultObject.
     */
    @POST("/n3/zvdp/jbdz")
    Observable<ResultObject<TaskListBean>> fetchTaskList(@HeaderMap Map<String, String> headerMap);

    /**
     * The body is empty and the result raw. Each subscription repeats the request.
     */
    @POST("/n3/edcr/vww-duvrc-fel")
    Observable<ResultObject> postShareAction(@HeaderMap Map<String, String> headerMap);

    /**
     * FavoriteBean is the result type of many requests here, including publishPlay, deleteFavorite
     * and checkMobile, so a change to that bean affects all of them.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/sucsp-okbf")
    Observable<ResultObject<FavoriteBean>> fetchPlayCheckResult(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * DetailBean also comes back from fetchOrderDetail, fetchUserDetail and
     * fetchDetailWithLookType, each with different fields sent.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/suvz-wczvbj")
    Observable<ResultObject<DetailBean>> fetchDetailByUid(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid);

    /**
     * Unlike submitAuthenticateCallback, this takes a plain Map, so field order follows the map
     * passed in. A HashMap gives no fixed order.
     */
    @FormUrlEncoded
    @POST("/n3/vezucfzbsvzc/kfcdcjt-svjjivsp")
    Observable<ResultObject> submitAuthCallbackParams(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * FieldMap values are turned into text with toString and are not expanded, so a List value
     * goes out as one pair whose text is like [1, 2].
     */
    @FormUrlEncoded
    @POST("/n3/rcykrz/edcr-rcykrz")
    Observable<ResultObject> sortPhotos(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * sort is taken as a String, so the caller supplies its exact text form.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yukzk-dkrz")
    Observable<ResultObject> fetchUpdateSort(@HeaderMap Map<String, String> headerMap, @Field("sort") String sort);

    /**
     * A null img drops only the img pair; msgId, type and status are always sent.
     */
    @FormUrlEncoded
    @POST("/n3/ldg/suvfgc")
    Observable<ResultObject> updateMessageStatus(@HeaderMap Map<String, String> headerMap, @Field("msgId") int msgId, @Field("type") int type, @Field("status") int status, @Field("img") String img);

    /**
     * Posts to the same path as uploadVoiceIntro and registerAccount. Each method sends its own
     * fields there and reads its own result type. A null in any of these four Strings drops that
     * field.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/eywvzc")
    Observable<ResultObject<LoginBean>> uploadAvatar(@HeaderMap Map<String, String> headerMap,
                                                     @Field("avatar") String avatar,
                                                     @Field("blurAvatar") String blurAvatar,
                                                     @Field("avatarRequestId") String avatarRequestId,
                                                     @Field("blurAvatarRequestId") String blurAvatarRequestId);

    /**
     * Returns a single ListBean, the same type that completeTask returns.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/skllbz-akrpd")
    Observable<ResultObject<PlayListBean.ListBean>> fetchPlayListItem(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * All input comes from the map, and the result is read as FavoriteBean.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/yeijbdu")
    Observable<ResultObject<FavoriteBean>> publishPlay(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Empty body; the PayWaySwitchBean comes back inside ResultObject.
     */
    @POST("/n3/yvqlcfz/yvq-avq-dabzsu")
    Observable<ResultObject<PayWaySwitchBean>> fetchPayWaySwitch(@HeaderMap Map<String, String> headerMap);

    /**
     * Takes a map where fetchDetailByUid takes one uid; both return DetailBean.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/wczvbj")
    Observable<ResultObject<DetailBean>> fetchUserDetail(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Here the key is meetCityName, while searchCityForest sends a similar value under meetCity.
     * Keep each key matched to its own endpoint.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/yjvmv-jbdz")
    Observable<ResultObject<AppointmentRespondBean>> fetchAppointmentRespond(@HeaderMap Map<String, String> headerMap,
                                                                             @Field("page") int page,
                                                                             @Field("gender") int gender,
                                                                             @Field("meetCityName") String meetCityName,
                                                                             @Field("order") int order);

    /**
     * voice_duration is an int, so the duration is sent as a whole number. This is the same path
     * as uploadAvatar.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/eywvzc")
    Observable<ResultObject<LoginBean>> uploadVoiceIntro(@HeaderMap Map<String, String> headerMap, @Field("voice") String voice, @Field("voice_duration") int voiceDuration);

    /**
     * The payload is a List of String inside ResultObject. gender is the only field.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/dqdzcl-jvicj")
    Observable<ResultObject<List<String>>> fetchRecommendedCities(@HeaderMap Map<String, String> headerMap,
                                                                  @Field("gender") int gender);

    /**
     * One plazaId field, with a GiveLikeBean result.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/jbpc")
    Observable<ResultObject<GiveLikeBean>> likePlazaSimple(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);


    /**
     * type and then page are written in parameter order, which is also their order in the body.
     */
    @FormUrlEncoded
    @POST("/n3/ldg/jbdz")
    Observable<ResultArray<SystemMessageAttachment>> fetchSystemMessages(@HeaderMap Map<String, String> headerMap,
                                                                         @Field("type") int type,
                                                                         @Field("page") int page);

    /**
     * amount is a float and is sent in its toString form, so 1234.5f goes out as 1234.5.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/dcfjbfib-abzuwrva")
    Observable<ResultObject> requestWithdraw(@HeaderMap Map<String, String> headerMap,
                                             @Field("amount") float amount);

    /**
     * uid is a long; the payload is a List of String.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/edcr-vyyrvbdc-jbdz")
    Observable<ResultObject<List<String>>> fetchVisitStrings(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid);


    /**
     * All login fields come from the map. loginByMobile and loginWithParams have the same shape
     * and also return LoginBean.
     */
    @FormUrlEncoded
    @POST("/n3/jkgbf/dld")
    Observable<ResultObject<LoginBean>> loginByPassword(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);



    /**
     * A single content string, with the result read as UploadRealPhotoBean.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/eyjkvw-rcvj-yukzk")
    Observable<ResultObject<UploadRealPhotoBean>> uploadRealPhoto(@HeaderMap Map<String, String> headerMap, @Field("content") String content);


    /**
     * A null img drops only that pair; uid is always sent.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/wczvbj-vyyjq")
    Observable<ResultObject> uploadUserImage(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid, @Field("img") String img);


    /**
     * taskId is a String that is omitted when null; getUser is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/wczvbj")
    Observable<ResultObject<PlayListBean.ListBean>> completeTask(@HeaderMap Map<String, String> headerMap, @Field("taskId") String taskId, @Field("getUser") int getUser);

    /**
     * Empty body; FavoriteBean result.
     */
    @POST("/n3/uklc/gcz-jksvzbkf-dcvrsu-ykacr")
    Observable<ResultObject<FavoriteBean>> fetchFavoriteSync(@HeaderMap Map<String, String> headerMap);

    /**
     * A null inviteCode leaves the form empty. fetchInviteStatus posts the same key to another
     * path.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/rcscbnc-trcc-skwc")
    Observable<ResultObject<ReceiveFreeCodeBean>> receiveFreeCode(@HeaderMap Map<String, String> headerMap, @Field("inviteCode") String inviteCode);

    /**
     * fetchAppointmentDetail has the same shape at another path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/wczvbj")
    Observable<ResultObject<AppointmentInfo>> fetchAppointmentInfo(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);

    /**
     * Empty body; PublishConfigBean result.
     */
    @POST("/n3/zvdp-gvlcd/yeijbdu-skftbg")
    Observable<ResultObject<PublishConfigBean>> fetchPublishConfig(@HeaderMap Map<String, String> headerMap);

    /**
     * pid, content and plazaId are ints and always sent, so remarks is the only field a null can
     * remove.
     */
    @FormUrlEncoded
    @POST("/n3/rcykrz/rvwbk-rcykrz")
    Observable<ResultObject> submitRemark(@HeaderMap Map<String, String> headerMap,
                                          @Field("pid") int pid,
                                          @Field("content") int content,
                                          @Field("remarks") String remarks,
                                          @Field("plazaId") int plazaId);


    /**
     * Every field comes from the map; the result is read as PlayListBean.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/yeijbdu-jbdz")
    Observable<ResultObject<PlayListBean>> fetchPlayListPage(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Empty body; the result comes wrapped in ResultArray.
     */
    @POST("/n3/edcr/tvnkrbzc-jbdz")
    Observable<ResultArray<CityForestListBean>> fetchCityForestListAll(@HeaderMap Map<String, String> headerMap);

    /**
     * Empty body; VerifyProgressBean result.
     */
    @POST("/n3/vezucfzbsvzc/ncrbtq-yrkgrcdd")
    Observable<ResultObject<VerifyProgressBean>> fetchVerifyProgress(@HeaderMap Map<String, String> headerMap);

    /**
     * Empty body; VisitorUnreadBean result.
     */
    @POST("/n3/edcr/nbdbzkr-efrcvw")
    Observable<ResultObject<VisitorUnreadBean>> fetchVisitorUnread(@HeaderMap Map<String, String> headerMap);

    /**
     * The fifth Wallet request with an empty body, each at its own path.
     */
    @POST("/n3/edcr/abzuwrva-yvgc")
    Observable<ResultObject<Wallet>> fetchWalletSummary(@HeaderMap Map<String, String> headerMap);

    /**
     * All fields come from the map, and the result is raw.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yukzk-dcz")
    Observable<ResultObject> updatePhotoSettings(@HeaderMap Map<String, String> headerMap,
                                         @FieldMap Map<String, Object> params);

    /**
     * A single content string, with the result read as UserAlbumBean.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/vjiel")
    Observable<ResultObject<UserAlbumBean>> fetchUserAlbum(@HeaderMap Map<String, String> headerMap, @Field("content") String content);


    /**
     * type and isCheck are both ints and sent every time.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/zrbggcr-ykyey")
    Observable<ResultObject<CheckPopupBean>> checkPopup(@HeaderMap Map<String, String> headerMap,
                                                        @Field("type") int type,
                                                        @Field("isCheck") int isCheck);


    /**
     * Empty body and raw result; each subscription sends it again.
     */
    @POST("/n3/edcr/sjcvr-tbrc-jkkp")
    Observable<ResultObject> syncUserState(@HeaderMap Map<String, String> headerMap);


    /**
     * Adds videoId and lookType to the six fields of createPayOrder, eight in all, and posts to
     * its own path. amount follows the float text rules noted at createPayOrder.
     */
    @FormUrlEncoded
    @POST("/n3/yvqlcfz/dcfjbf-skbf-krwcr")
    Observable<ResultObject<ResponseOrder>> createVideoPayOrder(@HeaderMap Map<String, String> headerMap,
                                                                @Field("type") int type,
                                                                @Field("key") String key,
                                                                @Field("buid") int buid,
                                                                @Field("photoId") int photoId,
                                                                @Field("amount") float amount,
                                                                @Field("plazaId") int plazaId,
                                                                @Field("videoId") int videoId,
                                                                @Field("lookType") int lookType);

    /**
     * Same two fields as deletePlazaComment, at a different path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/irkvw-skllcfz-wcj")
    Observable<ResultObject> undoPlazaComment(@HeaderMap Map<String, String> headerMap,
                                              @Field("plazaId") int plazaId,
                                              @Field("commentId") int commentId);

    /**
     * All fields come from the map, with a PlayListBean result.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/okbf-jbdz")
    Observable<ResultObject<PlayListBean>> fetchPlayListSecondary(@HeaderMap Map<String, String> headerMap,
                                                             @FieldMap Map<String, Object> params);

    /**
     * Two int fields, both always sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yedu-dcz")
    Observable<ResultObject> updatePushStatus(@HeaderMap Map<String, String> headerMap, @Field("type") int type, @Field("status") int status);

    /**
     * Empty body; GlobalBean result.
     */
    @POST("/n3/gjkivj/bfwch")
    Observable<ResultObject<GlobalBean>> fetchGlobalConfig(@HeaderMap Map<String, String> headerMap);

    /**
     * page is a String here while most page fields are ints, so the caller's text is sent exactly
     * as given.
     */
    @FormUrlEncoded
    @POST("/n3/gjkivj/yky-ey")
    Observable<ResultObject<UpdataDataBean>> fetchUpdataData(@HeaderMap Map<String, String> headerMap,
                                                             @Field("page") String page);

    /**
     * Same three fields as addPlazaComment; a null content drops only that pair.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/irkvw-skllcfz")
    Observable<ResultObject<GiveLikeBean>> replyPlazaComment(@HeaderMap Map<String, String> headerMap,
                                                      @Field("plazaId") int plazaId,
                                                      @Field("content") String content,
                                                      @Field("uid") int uid);

    /**
     * requestSmsCode and requestLoginSmsCode also send a lone mobile, each to a different path.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/dcfw-dld")
    Observable<ResultObject> sendMobileCode(@HeaderMap Map<String, String> headerMap,
                                                @Field("mobile") String mobile);


    /**
     * All fields come from the map, and the result is raw.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/zuvfpd")
    Observable<ResultObject> submitPlayTask(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * This returns a plain Call, so nothing runs until the caller calls execute() or enqueue(). A
     * Call runs only once; running it again needs clone(). The Observable return type used
     * everywhere else needs a matching call adapter factory on the Retrofit instance, and this
     * call needs none.
     */
    @POST("/n3/edcr/kdd-gczdzd")
    Call<ResultObject<OSSInfo>> fetchOssInfo(@HeaderMap Map<String, String> headerMap);


    /**
     * The map supplies every field; the result is read as FavoriteBean.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/bfnbzc")
    Observable<ResultObject<FavoriteBean>> fetchPlayFavoriteResult(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * version travels as a form field in the body, not as a header. content and img are dropped
     * when null; the three ints always go out.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/wqfvlbs")
    Observable<ResultObject<PublishBean>> publishPlaza(@HeaderMap Map<String, String> headerMap,
                                                       @Field("content") String content,
                                                       @Field("img") String img,
                                                       @Field("commentStatus") int commentStatus,
                                                       @Field("genderStatus") int genderStatus,
                                                       @Field("version") int version);

    /**
     * uid is a long, so it is sent without narrowing.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/sucsp-efjksp-zqyc")
    Observable<ResultObject<FavoriteBean>> checkUserFavorite(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid);

    /**
     * Empty body, raw result.
     */
    @POST("/n3/edcr/rcjbcnc-ah-yei")
    Observable<ResultObject> postUserAction(@HeaderMap Map<String, String> headerMap);

    /**
     * Empty body; InviteUrlBean result.
     */
    @POST("/n3/edcr/duvrc-erj")
    Observable<ResultObject<InviteUrlBean>> fetchInviteUrl(@HeaderMap Map<String, String> headerMap);

    /**
     * Shares its path with uploadAvatar, but takes its fields from a map and reads RegisterBean.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/eywvzc")
    Observable<ResultObject<RegisterBean>> registerAccount(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * A null taskId leaves the form without fields.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlc/vavrw")
    Observable<ResultObject<FavoriteBean>> submitTaskById(@HeaderMap Map<String, String> headerMap, @Field("taskId") String taskId);

    /**
     * A single int uid, always sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/tvnkrbzc-wcj")
    Observable<ResultObject<FavoriteBean>> deleteFavorite(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid);

    /**
     * A single int type, with AuthFaceidBean as the result.
     */
    @FormUrlEncoded
    @POST("/n3/vezucfzbsvzc/gcz-vezu-tvscbw")
    Observable<ResultObject<AuthFaceidBean>> fetchFaceIdAuth(@HeaderMap Map<String, String> headerMap, @Field("type") int type);

    /**
     * The payload is declared as Object, as in submitTradeInfo and fetchAccountPage.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/ncrbtq-trcc-skwc")
    Observable<ResultObject<Object>> fetchInviteStatus(@HeaderMap Map<String, String> headerMap, @Field("inviteCode") String inviteCode);


    /**
     * Like loginByPassword, but posts to its own path.
     */
    @FormUrlEncoded
    @POST("/n3/jkgbf/lkibjc")
    Observable<ResultObject<LoginBean>> loginByMobile(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * A lone mobile; a null value leaves the form empty.
     */
    @FormUrlEncoded
    @POST("/n3/jkgbf/dcfw-dld")
    Observable<ResultObject> requestLoginSmsCode(@HeaderMap Map<String, String> headerMap, @Field("mobile") String mobile);

    /**
     * Sends seven fields, with appid between amount and plazaId. A null key or appid drops just
     * that pair; the float amount follows the text rules at createPayOrder.
     */
    @FormUrlEncoded
    @POST("/n3/yvqlcfz/ah-krwcr")
    Observable<ResultObject<ResponseOrder>> createAppPayOrder(@HeaderMap Map<String, String> headerMap,
                                                           @Field("type") int type,
                                                           @Field("key") String key,
                                                           @Field("buid") int buid,
                                                           @Field("photoId") int photoId,
                                                           @Field("amount") float amount,
                                                           @Field("appid") String appid,
                                                           @Field("plazaId") int plazaId);



    /**
     * Empty body; UserBalanceBean result.
     */
    @POST("/n3/edcr/ivjvfsc")
    Observable<ResultObject<UserBalanceBean>> fetchUserBalance(@HeaderMap Map<String, String> headerMap);


    /**
     * All fields come from the map, and the result is raw.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/vyyjq-gkwwcdd")
    Observable<ResultObject> submitApplication(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);


    /**
     * A third login-shaped call with a map in and LoginBean out.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/sucsp-jkgbf")
    Observable<ResultObject<LoginBean>> loginWithParams(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);


    /**
     * Empty body; FavoriteBean result.
     */
    @POST("/n3/edcr/ivjvfsc-dabzsu-skbf")
    Observable<ResultObject<FavoriteBean>> fetchBalanceCoinResult(@HeaderMap Map<String, String> headerMap);


    /**
     * Same field and result type as fetchAppointmentInfo, at a different path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/irkvw-wczvbj")
    Observable<ResultObject<AppointmentInfo>> fetchAppointmentDetail(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);


    /**
     * Empty body; AuthenticateInfo result.
     */
    @POST("/n3/vezucfzbsvzc/vezucfzbsvzc-wczvbjd")
    Observable<ResultObject<AuthenticateInfo>> fetchAuthenticateInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * A null account or accountName drops that pair; the other is still sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/vjbyvq-vsskefz")
    Observable<ResultObject> bindAccount(@HeaderMap Map<String, String> headerMap,
                                         @Field("account") String account,
                                         @Field("accountName") String accountName);

    /**
     * Empty body; UserCenter result.
     */
    @POST("/n3/edcr/scfzcr")
    Observable<ResultObject<UserCenter>> fetchUserCenter(@HeaderMap Map<String, String> headerMap);

    /**
     * page is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/skbf-ibjj")
    Observable<ResultObject<CoinBillBean>> fetchCoinBill(@HeaderMap Map<String, String> headerMap, @Field("page") int page);

    /**
     * All fields come from the map, with a PlayListBean result.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/rcscbnc-jbdz")
    Observable<ResultObject<PlayListBean>> fetchReceivePlayList(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * A TreeMap again, so keys go out in ascending order.
     */
    @FormUrlEncoded
    @POST("/n3/icuvnbkr/icuvnbkr")
    Observable<ResultObject> submitDeviceInfo(@HeaderMap Map<String, String> headerMap, @FieldMap TreeMap<String, Object> params);

    /**
     * Empty body; GlobalTabBean result.
     */
    @POST("/n3/gjkivj/zvi")
    Observable<ResultObject<GlobalTabBean>> fetchGlobalTab(@HeaderMap Map<String, String> headerMap);

    /**
     * page is a String, and the payload is declared only as Object.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/vsskefz-jkg-kez")
    Observable<ResultObject<Object>> fetchAccountPage(@HeaderMap Map<String, String> headerMap, @Field("page") String page);

    /**
     * All fields come from the map; the result is PlayRecommendUserBean.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlcd/rcskllcfw-edcr")
    Observable<ResultObject<PlayRecommendUserBean>> fetchRecommendUsers(@HeaderMap Map<String, String> headerMap,
                                                                         @FieldMap Map<String, Object> params);

    /**
     * A single uuid string, omitted when null.
     */
    @FormUrlEncoded
    @POST("/n3/icuvnbkr/vszbnvzbkf")
    Observable<ResultObject> bindUuid(@HeaderMap Map<String, String> headerMap,
                                      @Field("uuid") String uuid);

    /**
     * page and pageSize are both ints and always sent; the page size is not capped here.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/nbdbzkr-jbdz")
    Observable<ResultObject<VisitorBean>> fetchVisitorList(@HeaderMap Map<String, String> headerMap,
                                                           @Field("page") int page,
                                                           @Field("pageSize") int pageSize);


    /**
     * Same long uid and result type as checkAccountStatus, at a different path.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/sucsp-vsskefz")
    Observable<ResultObject<CheckAccountBean>> checkAccountByUid(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid);


    /**
     * All fields come from the map; the result is FavoriteBean.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp-gvlc/grvfz")
    Observable<ResultObject<FavoriteBean>> submitTaskParams(@HeaderMap Map<String, String> headerMap,
                                                               @FieldMap Map<String, Object> params);


    /**
     * Empty body, raw result.
     */
    @POST("/n3/vezucfzbsvzc/skllbz-ncrbtq")
    Observable<ResultObject> triggerAuthRefresh(@HeaderMap Map<String, String> headerMap);

    /**
     * A lone mobile field, with the result read as FavoriteBean.
     */
    @FormUrlEncoded
    @POST("/n3/rcgbdzcr/sucsp-rcgbdzcr")
    Observable<ResultObject<FavoriteBean>> checkMobile(@HeaderMap Map<String, String> headerMap, @Field("mobile") String mobile);


    /**
     * Empty body; MemberPrice result.
     */
    @POST("/n3/edcr/lclicr-scfzcr")
    Observable<ResultObject<MemberPrice>> fetchMemberPrice(@HeaderMap Map<String, String> headerMap);

    /**
     * Like fetchOrderDetail, but lookType replaces orderId, so all three fields are always sent.
     */
    @FormUrlEncoded
    @POST("/n3/uklc/wczvbj-nby-jkkp")
    Observable<ResultObject<DetailBean>> fetchDetailWithLookType(@HeaderMap Map<String, String> headerMap,
                                                        @Field("uid") long uid,
                                                        @Field("type") int type,
                                                        @Field("lookType") int lookType);


    /**
     * Empty body; the result is wrapped in ResultArray.
     */
    @POST("/n3/edcr/ijvsp-jbdz")
    Observable<ResultArray<UserInfo>> fetchUserInfoList(@HeaderMap Map<String, String> headerMap);

    /**
     * buid is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/gcz-suvz-zblcd")
    Observable<ResultObject<CheckPopupsBean>> fetchCheckPopups(@HeaderMap Map<String, String> headerMap, @Field("buid") int buid);

    /**
     * All fields come from the map, and the result is raw.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yrbnvsq")
    Observable<ResultObject> submitUserParams(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * A single int uid and a raw result.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/ijvsp-wcj")
    Observable<ResultObject> markUserDone(@HeaderMap Map<String, String> headerMap, @Field("uid") int uid);

    /**
     * One more one-field like call with a GiveLikeBean result.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/irkvw-jbpc")
    Observable<ResultObject<GiveLikeBean>> likePlazaAgain(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);


    /**
     * The field key is pid, taken from the annotation.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/yukzk-wcj")
    Observable<ResultObject> markPhotoDone(@HeaderMap Map<String, String> headerMap, @Field("pid") int pid);


    /**
     * The payload is declared as a List of ShareListBean inside ResultObject, not as ResultArray.
     */
    @FormUrlEncoded
    @POST("/n3/duvrc/duvrc-jbdz")
    Observable<ResultObject<List<ShareListBean>>> fetchShareList(@HeaderMap Map<String, String> headerMap, @Field("page") int page);

    /**
     * bigType and type are ints, both always sent.
     */
    @FormUrlEncoded
    @POST("/n3/zvdp/vavrw")
    Observable<ResultObject> submitTaskByType(@HeaderMap Map<String, String> headerMap, @Field("bigType") int bigType, @Field("type") int type);


    /**
     * A single plazaId field; the result is wrapped in ResultArray.
     */
    @FormUrlEncoded
    @POST("/n3/yjvmv/vyyjq-jbdz")
    Observable<ResultArray<ApplyListResponseBean>> fetchApplyList(@HeaderMap Map<String, String> headerMap, @Field("plazaId") int plazaId);

    /**
     * All fields come from the map; the result is HCPayBean.
     */
    @FormUrlEncoded
    @POST("/n3/yvqlcfz/qlw-krwcr")
    Observable<ResultObject<HCPayBean>> createHcPay(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * Reads RegisterBean like registerAccount, but at a different path.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/sklyjczc")
    Observable<ResultObject<RegisterBean>> completeRegistration(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, Object> params);

    /**
     * A long uid is the only field, and the result is raw.
     */
    @FormUrlEncoded
    @POST("/n3/edcr/dcz-wcjvq-suvz-zbyd")
    Observable<ResultObject> markUserFlagDone(@HeaderMap Map<String, String> headerMap, @Field("uid") long uid);

}
