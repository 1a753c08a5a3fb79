// Part of the backend stand-in (see BackendStandIn): the table from each request path app.api.AppApiService declares
// (the strings exactly as written there) to its handler; each handler is named after the AppApiService method
// that declares the path, reads and changes the Store, and returns the "data" of the answer.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

final class Routes {

    interface Handler {
        Object handle(Req r);
    }

    static final class Route {
        final String name;
        final boolean open;
        final Handler handler;

        Route(String name, boolean open, Handler handler) {
            this.name = name;
            this.open = open;
            this.handler = handler;
        }

        JsonObject answer(Req r, Gson gson) {
            JsonObject out = new JsonObject();
            if (!open && r.me == null) {
                out.addProperty("ret", BackendStandIn.RET_RELOGIN);
                out.addProperty("msg", "登录已失效，请重新登录");
                return out;
            }
            try {
                Object data = handler.handle(r);
                out.addProperty("ret", 0);
                out.addProperty("msg", "success");
                if (data != null) {
                    out.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                }
            } catch (Req.Fail f) {
                out.addProperty("ret", f.ret);
                out.addProperty("msg", f.getMessage());
            }
            return out;
        }
    }

    private final BackendStandIn server;
    private final Store s;

    Routes(BackendStandIn server) {
        this.server = server;
        this.s = server.store;
    }

    private void on(String path, String name, Handler h) {
        server.routes.put(path, new Route(name, false, h));
    }

    /** A path answered without a login. */
    private void open(String path, String name, Handler h) {
        server.routes.put(path, new Route(name, true, h));
    }

    void register() {
        // sign-in and account
        open("/n3/jkgbf/dcfw-jkgbf-skwc", "requestSmsCode", this::requestSmsCode);
        open("/n3/jkgbf/dcfw-dld", "requestLoginSmsCode", this::requestSmsCode);
        open("/n3/edcr/dcfw-dld", "sendMobileCode", this::requestSmsCode);
        open("/n3/jkgbf/lkibjc", "loginByMobile", this::loginByMobile);
        open("/n3/jkgbf/dld", "loginByPassword", this::loginByMobile);
        open("/n3/jkgbf/rcdcz-yaw", "resetPassword", this::resetPassword);
        open("/n3/rcgbdzcr/sucsp-rcgbdzcr", "checkMobile", this::checkMobile);
        open("/n3/gjkivj/bfwch", "fetchGlobalConfig", this::fetchGlobalConfig);
        open("/n3/gjkivj/zvi", "fetchGlobalTab", r -> new JsonObject());
        open("/n3/gjkivj/yky-ey", "fetchUpdataData", r -> new JsonObject());
        open("/n3/gjkivj/vszbnc", "reportImei", this::record);
        open("/n3/icuvnbkr/vszbnvzbkf", "bindUuid", this::record);
        open("/n3/icuvnbkr/icuvnbkr", "submitDeviceInfo", this::record);
        open("/n3/icuvnbkr/icuvnbkr-dvq-ucjjk", "submitSignedForm", this::record);
        open("/n3/icuvnbkr/rbdp-wcnbsc", "submitReportForm", this::record);
        open("/n3/bl/vyy-svjjivsp", "submitAppCallback", this::record);
        on("/n3/edcr/sucsp-jkgbf", "loginWithParams", this::loginWithParams);
        on("/n3/jkgbf/kez", "fetchLoginResult", r -> {
            s.logout(r.me);
            return null;
        });
        // called after a non-VIP user picks a place on the map: one find of the quota is used
        on("/n3/uklc/edc-jksvzbkf-dcvrsu-ykacr", "triggerDataSync", r -> {
            r.me.mapTries = Math.max(0, r.me.mapTries - 1);
            return null;
        });
        on("/n3/edcr/ibfw-lkibjc", "verifyMobileSmsCode", this::verifyMobileSmsCode);
        on("/n3/edcr/suvfgc-yvddaw", "changePassword", this::changePassword);
        // one path declared by registerAccount, uploadAvatar and uploadVoiceIntro: the fields sent decide what changes
        on("/n3/edcr/eywvzc", "registerAccount", this::registerAccount);
        on("/n3/edcr/sklyjczc", "completeRegistration", this::completeRegistration);
        on("/n3/wcjvq/vssklyvfq-suvz", "updateLoginCityAndGender", this::registerAccount);
        on("/n3/edcr/yrbnvsq", "submitUserParams", this::submitUserParams);
        on("/n3/edcr/sucsp-vsskefz", "checkAccountStatus", this::checkAccountStatus);
        on("/n3/yjvmv/sucsp-vsskefz", "checkAccountByUid", this::checkAccountStatus);
        on("/n3/edcr/vsskefz-jkg-kez", "fetchAccountPage", this::deleteAccount);
        on("/n3/edcr/vyyjq-gkwwcdd", "submitApplication", this::submitApplication);
        on("/n3/edcr/rcjbcnc-ah-yei", "postUserAction", this::record);
        on("/n3/edcr/vww-duvrc-fel", "postShareAction", this::record);
        on("/n3/edcr/sjcvr-tbrc-jkkp", "syncUserState", r -> userOf(r.me));
        on("/n3/edcr/ah-yei-xrskwc", "fetchStringMap", this::fetchStringMap);
        on("/n3/edcr/yedu-jbdz", "fetchPushList", this::fetchPushList);
        on("/n3/edcr/yedu-dcz", "updatePushStatus", this::updatePushStatus);
        on("/n3/edcr/zrbggcr-ykyey", "checkPopup", this::checkPopup);
        on("/n3/edcr/gcz-suvz-zblcd", "fetchCheckPopups", this::fetchCheckPopups);
        on("/n3/yjvmv/gcz-ykyey-skftbg", "fetchPlazaPopupConfig", this::fetchPlazaPopupConfig);
        on("/n3/edcr/kdd-gczdzd", "fetchOssInfo", this::fetchOssInfo);
        on("/n3/ivffcr/jbdz", "fetchBannerList", this::fetchBannerList);
        on("/n3/edcr/scfzcr", "fetchUserCenter", this::fetchUserCenter);
        // people
        on("/n3/uklc/jbdz", "searchCityForest", this::searchCityForest);
        on("/n3/uklc/wczvbj", "fetchUserDetail", this::fetchUserDetail);
        on("/n3/uklc/suvz-wczvbj", "fetchDetailByUid", this::fetchUserDetail);
        on("/n3/uklc/wczvbj-nby-jkkp", "fetchDetailWithLookType", this::unlockWithFreeUse);
        on("/n3/uklc/wczvbj-yvq-jkkp", "fetchOrderDetail", this::fetchUserDetail);
        on("/n3/uklc/gcz-suvz-edcrd", "fetchUsersData", this::fetchUsersData);
        on("/n3/zvdp-gvlcd/rcskllcfw-edcr", "fetchRecommendUsers", this::fetchRecommendUsers);
        on("/n3/edcr/dqdzcl-jvicj", "fetchRecommendedCities", this::fetchRecommendedCities);
        on("/n3/edcr/tvnkrbzc", "fetchFavoriteByUid", this::fetchFavoriteByUid);
        on("/n3/edcr/tvnkrbzc-wcj", "deleteFavorite", this::deleteFavorite);
        on("/n3/edcr/tvnkrbzc-jbdz", "fetchCityForestListAll", this::fetchCityForestListAll);
        on("/n3/uklc/sucsp-efjksp-zqyc", "checkUserFavorite", this::checkUserFavorite);
        on("/n3/uklc/gcz-jksvzbkf-dcvrsu-ykacr", "fetchFavoriteSync", r -> favoriteBean(r.me.mapTries));
        on("/n3/edcr/ijvsp", "fetchUserProfile", this::fetchUserProfile);
        on("/n3/edcr/ijvsp-wcj", "markUserDone", this::markUserDone);
        on("/n3/edcr/ijvsp-jbdz", "fetchUserInfoList", this::fetchUserInfoList);
        on("/n3/edcr/nbdbzkr-jbdz", "fetchVisitorList", this::fetchVisitorList);
        on("/n3/edcr/nbdbzkr-efrcvw", "fetchVisitorUnread", this::fetchVisitorUnread);
        on("/n3/edcr/dcz-wcjvq-suvz-zbyd", "markUserFlagDone", this::markUserFlagDone);
        on("/n3/edcr/edcr-vyyrvbdc", "sendUserContent", this::sendUserContent);
        on("/n3/edcr/edcr-vyyrvbdc-jbdz", "fetchVisitStrings", this::fetchVisitStrings);
        on("/n3/uklc/dcfw-skfzvsz", "sendContentToUser", this::sendUserContent);
        on("/n3/uklc/wczvbj-vyyjq", "uploadUserImage", this::uploadUserImage);
        // photos and albums
        on("/n3/edcr/vjiel", "fetchUserAlbum", this::fetchUserAlbum);
        on("/n3/edcr/eyjkvw-rcvj-yukzk", "uploadRealPhoto", this::uploadRealPhoto);
        on("/n3/edcr/yukzk-dcz", "updatePhotoSettings", this::updatePhotoSettings);
        on("/n3/edcr/yukzk-wcj", "markPhotoDone", this::markPhotoDone);
        on("/n3/edcr/yukzk-dkrz", "fetchUpdateSort", this::fetchUpdateSort);
        on("/n3/uklc/vyyjq-yukzk", "fetchPhotoApply", this::fetchPhotoApply);
        // posts, comments and likes
        on("/n3/yjvmv/edcr-wqfvlbs", "checkPublishContent", this::publishFee); // the app sends it with no content
        on("/n3/yjvmv/wqfvlbs", "publishPlaza", this::publishPlaza);
        on("/n3/yjvmv/wcj", "closePlaza", this::closePlaza);
        on("/n3/yjvmv/yjvmv-jbdz", "fetchAppointmentRespond", this::fetchAppointmentRespond);
        on("/n3/edcr/yjvmv-vjj-jbdz", "fetchAppointmentList", this::fetchAppointmentList);
        on("/n3/yjvmv/wczvbj", "fetchAppointmentInfo", this::fetchAppointmentInfo);
        on("/n3/yjvmv/irkvw-wczvbj", "fetchAppointmentDetail", this::fetchAppointmentInfo);
        on("/n3/yjvmv/vyyjq-jbdz", "fetchApplyList", this::fetchApplyList);
        on("/n3/yjvmv/jbpc", "likePlazaSimple", r -> like(r, true));
        on("/n3/yjvmv/irkvw-jbpc", "likePlazaAgain", r -> like(r, true));
        on("/n3/yjvmv/rclknc-jbpc", "giveLikeToPlaza", r -> like(r, false));
        on("/n3/yjvmv/rclknc-irkvw-jbpc", "likePlazaAlternate", r -> like(r, false));
        on("/n3/yjvmv/skllcfz", "addPlazaComment", this::addPlazaComment);
        on("/n3/yjvmv/irkvw-skllcfz", "replyPlazaComment", this::addPlazaComment);
        on("/n3/yjvmv/skllcfz-wcj", "deletePlazaComment", this::deletePlazaComment);
        on("/n3/yjvmv/irkvw-skllcfz-wcj", "undoPlazaComment", this::deletePlazaComment);
        on("/n3/yjvmv/skllcfz-dcz", "setPlazaCommentType", this::setPlazaCommentType);
        // reports
        on("/n3/rcykrz/rcykrz-jbdz", "fetchReportList", this::fetchReportList);
        on("/n3/rcykrz/edcr-rcykrz", "sortPhotos", this::report);
        on("/n3/rcykrz/rvwbk-rcykrz", "submitRemark", this::report);
        // tasks and works
        on("/n3/zvdp/jbdz", "fetchTaskList", this::fetchTaskList);
        on("/n3/zvdp/vavrw", "submitTaskByType", this::submitTaskByType);
        on("/n3/zvdp-gvlcd/yeijbdu-skftbg", "fetchPublishConfig", this::fetchPublishConfig);
        on("/n3/zvdp-gvlcd/yeijbdu", "publishPlay", this::publishPlay);
        on("/n3/zvdp-gvlcd/yeijbs-jbdz", "fetchPlayList", r -> playList(r, t -> t.uid != r.me.uid && !r.me.blacklist.contains(t.uid)
                && (!r.has("cityName") || t.info.has("cityName") && t.info.get("cityName").getAsString().contains(r.str("cityName")))));
        on("/n3/zvdp-gvlcd/yeijbdu-jbdz", "fetchPlayListPage", r -> playList(r, t -> t.uid == r.me.uid));
        on("/n3/zvdp-gvlcd/okbf-jbdz", "fetchPlayListSecondary", r -> playList(r, t -> t.works.containsKey(r.me.uid)));
        on("/n3/zvdp-gvlcd/rcscbnc-jbdz", "fetchReceivePlayList", this::receivedWorks);
        on("/n3/zvdp-gvlcd/cwbz", "fetchPlayTaskInfo", this::editTask);
        on("/n3/zvdp-gvlcd/wczvbj", "completeTask", r -> s.taskItem(r.me, s.task(r.num("taskId", 0))));
        on("/n3/zvdp-gvlcd/skllbz-akrpd", "fetchPlayListItem", this::fetchPlayListItem);
        on("/n3/zvdp-gvlcd/sucsp-okbf", "fetchPlayCheckResult", this::taskResult);
        on("/n3/zvdp-gvlcd/zuvfpd", "submitPlayTask", this::thankTask);
        on("/n3/zvdp-gvlc/vavrw", "submitTaskById", this::taskResult);
        on("/n3/zvdp-gvlc/grvfz", "submitTaskParams", r -> markWork(s.receivedWork(r.me, r.i("taskId")), "isGrant"));
        on("/n3/zvdp-gvlcd/bfnbzc", "fetchPlayFavoriteResult", this::fetchPlayFavoriteResult);
        // messages
        on("/n3/ldg/jbdz", "fetchSystemMessages", this::fetchSystemMessages);
        on("/n3/ldg/suvfgc", "updateMessageStatus", this::updateMessageStatus);
        // verification
        on("/n3/vezucfzbsvzc/gcz-vezu-tvscbw", "fetchFaceIdAuth", this::fetchFaceIdAuth);
        on("/n3/vezucfzbsvzc/kfcdcjt-svjjivsp", "submitAuthCallbackParams", this::submitVerification);
        on("/n3/vezucfzbsvzc/ncrbtq-svjjivsp", "submitAuthenticateCallback", this::submitVerification);
        on("/n3/vezucfzbsvzc/skllbz-ncrbtq", "triggerAuthRefresh", this::submitVerification);
        on("/n3/vezucfzbsvzc/ncrbtq-yrkgrcdd", "fetchVerifyProgress", this::fetchVerifyProgress);
        on("/n3/vezucfzbsvzc/vezucfzbsvzc-wczvbjd", "fetchAuthenticateInfo", this::fetchAuthenticateInfo);
        // coins, wallet, VIP, orders (orders stay unpaid: only BackendStandIn.payOrder pays)
        on("/n3/edcr/bfsklc-kncrnbca", "fetchWallet", r -> wallet(r.me));
        on("/n3/edcr/avjjcz", "fetchWalletDetail", r -> wallet(r.me));
        on("/n3/edcr/skbf-ivjvfsc", "fetchWalletHistory", r -> wallet(r.me));
        on("/n3/edcr/avjjcz-lvf", "fetchWalletExtra", r -> wallet(r.me));
        on("/n3/edcr/abzuwrva-yvgc", "fetchWalletSummary", r -> wallet(r.me));
        on("/n3/edcr/ivjvfsc", "fetchUserBalance", this::fetchUserBalance);
        on("/n3/edcr/ivjvfsc-dabzsu-skbf", "fetchBalanceCoinResult", this::exchangeCash);
        on("/n3/edcr/skbf-ibjj", "fetchCoinBill", this::fetchCoinBill);
        on("/n3/edcr/vjbyvq-vsskefz", "bindAccount", this::bindAccount);
        on("/n3/edcr/dcfjbfib-abzuwrva", "requestWithdraw", this::requestWithdraw);
        on("/n3/edcr/lclicr-scfzcr", "fetchMemberPrice", this::fetchMemberPrice);
        on("/n3/edcr/sucsp-nby-wbdskefz-dzvzed", "checkVipDiscountStatus", this::checkVipDiscountStatus);
        on("/n3/yvqlcfz/yvq-avq-dabzsu", "fetchPayWaySwitch", this::fetchPayWaySwitch);
        on("/n3/yvqlcfz/vjbyvq-krwcr", "createPayOrder", this::createOrder);
        on("/n3/yvqlcfz/dcfjbf-skbf-krwcr", "createVideoPayOrder", this::createCoinOrder);
        on("/n3/yvqlcfz/ah-krwcr", "createAppPayOrder", this::createOrder);
        on("/n3/yvqlcfz/qlw-krwcr", "createHcPay", this::createHcPay);
        on("/n3/edcr/vyyjq-trcc-skwc", "submitTradeInfo", this::applyFreeCode);
        // invitations
        on("/n3/edcr/rcscbnc-trcc-skwc", "receiveFreeCode", this::receiveFreeCode);
        on("/n3/edcr/ncrbtq-trcc-skwc", "fetchInviteStatus", this::fetchInviteStatus);
        on("/n3/edcr/duvrc-erj", "fetchInviteUrl", this::fetchInviteUrl);
        on("/n3/duvrc/duvrc-jbdz", "fetchShareList", r -> shareList(r.me));
        on("/n3/duvrc/duvrc-yrktbz-jbdz", "fetchShareProfitList", this::fetchShareProfitList);
    }

    // ---- sign-in and account ----

    private Object requestSmsCode(Req r) {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Req.Fail(1, "请输入正确的手机号");
        }
        s.newSmsCode(mobile);
        return null;
    }

    /** Password login when passwd is sent, code login (which opens an account for a new phone) when code is sent. */
    private Object loginByMobile(Req r) {
        String mobile = r.str("mobile");
        Long uid = s.byPhone.get(mobile);
        Store.Account a;
        if (r.form.containsKey("passwd")) {
            a = uid == null ? null : s.accounts.get(uid);
            if (a == null || a.password == null || !a.password.equals(r.str("passwd"))) {
                throw new Req.Fail(2, "手机号或密码错误");
            }
        } else {
            if (!s.checkSmsCode(mobile, r.str("code"))) {
                throw new Req.Fail(3, "验证码错误");
            }
            a = uid == null ? s.createAccount(mobile) : s.accounts.get(uid);
            if (uid == null && r.num("parentId", 0) != 0 && s.accounts.containsKey(r.num("parentId", 0))) {
                a.usedInviteCode = s.accounts.get(r.num("parentId", 0)).inviteCode;
            }
        }
        if (a.deleted) {
            throw new Req.Fail(4, "账号已注销");
        }
        if (r.has("loginCityName")) {
            a.user.addProperty("loginCityName", r.str("loginCityName"));
        }
        s.newToken(a);
        s.notices.signIn(a);
        return s.loginBean(a);
    }

    private Object loginWithParams(Req r) {
        if (r.has("loginCityName")) {
            r.me.user.addProperty("loginCityName", r.str("loginCityName"));
        }
        r.me.online = true;
        s.notices.signIn(r.me);
        return s.loginBean(r.me);
    }

    private Object resetPassword(Req r) {
        Long uid = s.byPhone.get(r.str("mobile"));
        if (!s.checkSmsCode(r.str("mobile"), r.str("smsCode"))) {
            throw new Req.Fail(3, "验证码错误");
        }
        if (uid == null) {
            throw new Req.Fail(1, "该手机号未注册");
        }
        if (r.str("passwd").length() < 6) {
            throw new Req.Fail(1, "密码至少6位");
        }
        s.accounts.get(uid).password = r.str("passwd");
        return null;
    }

    private Object checkMobile(Req r) {
        Long uid = s.byPhone.get(r.str("mobile"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid == null ? 0 : uid);
        return o;
    }

    private Object verifyMobileSmsCode(Req r) {
        String mobile = r.str("mobile");
        if (!s.checkSmsCode(mobile, r.str("smsCode"))) {
            throw new Req.Fail(3, "验证码错误");
        }
        Long other = s.byPhone.get(mobile);
        if (other != null && other != r.me.uid) {
            throw new Req.Fail(1, "该手机号已绑定其他账号");
        }
        s.byPhone.remove(r.me.phone);
        r.me.phone = mobile;
        s.byPhone.put(mobile, r.me.uid);
        r.me.user.addProperty("account", mobile);
        return null;
    }

    private Object changePassword(Req r) {
        Store.Account a = r.me;
        // the set-password screen (passwdType 1) sends no current password
        if (r.i("passwdType") == 0 && a.password != null && !a.password.isEmpty() && !a.password.equals(r.str("oldPasswd"))) {
            throw new Req.Fail(1, "原密码错误");
        }
        if (!r.str("newPasswd").equals(r.str("checkNewPasswd"))) {
            throw new Req.Fail(1, "两次输入的密码不一致");
        }
        if (r.str("newPasswd").length() < 6) {
            throw new Req.Fail(1, "密码至少6位");
        }
        a.password = r.str("newPasswd");
        return null;
    }

    private Object registerAccount(Req r) {
        if (r.has("nickname") && r.str("nickname").length() > 16) {
            throw new Req.Fail(1, "昵称不能超过16个字");
        }
        Store.applyFields(r.me.user, r.form);
        if (r.has("avatar")) {
            r.me.user.addProperty("isNew", 0);
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", userOf(r.me));
        o.add("yunInfo", s.yunInfo(r.me));
        return o;
    }

    private Object completeRegistration(Req r) {
        if (!r.has("gender") && r.me.user.get("gender").getAsInt() == 0) {
            throw new Req.Fail(1, "请选择性别");
        }
        Store.applyFields(r.me.user, r.form);
        r.me.user.addProperty("isComplete", 1);
        r.me.user.addProperty("isNew", 0);
        if (r.num("shareUid", 0) != r.me.uid && s.accounts.containsKey(r.num("shareUid", 0))) {
            r.me.sharerCode = s.accounts.get(r.num("shareUid", 0)).inviteCode;
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", userOf(r.me));
        o.add("yunInfo", s.yunInfo(r.me));
        return o;
    }

    private Object submitUserParams(Req r) {
        JsonObject u = r.me.user;
        for (String k : new String[]{"privacyStatus", "locationStatus", "accountStatus", "videoVerifyStatus"}) {
            if (r.has(k)) {
                u.addProperty(k, r.num(k, 0));
            }
        }
        if (r.has("money")) {
            u.addProperty("photoLookCash", r.num("money", 0));
        }
        if (r.has("goddessVideoMoney") && r.num("goddessVideoMoney", 0) != -1) { // -1: the price unchanged
            u.addProperty("videoLookCash", r.num("goddessVideoMoney", 0));
        }
        return null;
    }

    private Object checkAccountStatus(Req r) {
        Store.Account a = s.accounts.get(r.num("uid", 0));
        if (a == null || a.deleted) {
            throw new Req.Fail(1, "该账号不存在或已注销");
        }
        if (a.banMessage != null) {
            throw new Req.Fail(13021, a.banMessage);
        }
        if (r.me.blacklist.contains(a.uid) || a.blacklist.contains(r.me.uid)) {
            throw new Req.Fail(1, "对方已被拉黑");
        }
        return new JsonObject();
    }

    /** Deletes the account (SettingActivity.cancelAccount): its token ends and its phone no longer logs in. */
    private Object deleteAccount(Req r) {
        s.logout(r.me);
        s.byPhone.remove(r.me.phone);
        r.me.deleted = true;
        return new JsonObject(); // the app's call maps the answer's data, which must be there
    }

    private Object submitApplication(Req r) {
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (e.getKey().equalsIgnoreCase("wechat")) {
                r.me.user.addProperty("weixin", e.getValue());
                r.me.user.addProperty("weixinStatus", e.getValue().isEmpty() ? 0 : 1);
                r.me.goddessApply = 0;
            }
        }
        return null;
    }

    private Object record(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("path", r.path);
        o.addProperty("uid", r.me == null ? 0 : r.me.uid);
        r.form.forEach(o::addProperty);
        s.deviceReports.add(o);
        return null;
    }

    private Object fetchStringMap(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("inviteCode", r.me.inviteCode);
        o.addProperty("coin", Integer.toString(coins(r.me)));
        o.addProperty("isVip", r.me.user.get("isVip").getAsString());
        // the official account's page (its QR code is shown by the verification step and the account dialog)
        o.addProperty("url", s.storageEndpoint + "/" + Store.BUCKET + "/pages/official.html");
        return o;
    }

    private Object fetchPushList(Req r) {
        JsonArray out = new JsonArray();
        // the switch types MessagePushActivity reads (101-110 and 120)
        for (int type : new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 120}) {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("status", r.me.pushSwitches.getOrDefault(type, 1));
            out.add(o);
        }
        return out;
    }

    private Object updatePushStatus(Req r) {
        r.me.pushSwitches.put(r.i("type"), r.i("status"));
        return null;
    }

    private Object checkPopup(Req r) {
        int type = r.i("type");
        JsonObject o = new JsonObject();
        o.addProperty("isPopup", r.me.popupsSeen.contains(type) ? 0 : 1);
        if (r.i("isCheck") == 1) {
            r.me.popupsSeen.add(type);
        }
        return o;
    }

    private Object fetchCheckPopups(Req r) {
        Store.Account other = s.account(r.num("buid", 0));
        JsonObject o = new JsonObject();
        o.addProperty("unlock", r.me.unlocked.contains(other.uid) ? 1 : 0);
        o.addProperty("isVip", r.me.user.get("isVip").getAsInt());
        return o;
    }

    private Object fetchPlazaPopupConfig(Req r) {
        JsonObject desc = new JsonObject();
        desc.addProperty("dynamicCommentMan", "开通会员后可评论");
        desc.addProperty("dynamicCommentVip", "会员可无限评论");
        desc.addProperty("dynamicCommentVipButton", "开通会员");
        JsonObject o = new JsonObject();
        o.add("desc", desc);
        return o;
    }

    private Object fetchGlobalConfig(Req r) {
        JsonObject g = new JsonObject();
        String base = s.storageEndpoint;
        g.addProperty("url", base + "/" + Store.BUCKET + "/");
        g.addProperty("urlPact", base + "/" + Store.BUCKET + "/pages/pact.html");
        g.addProperty("urlPolicy", base + "/" + Store.BUCKET + "/pages/policy.html");
        g.addProperty("urlMic", "");
        g.addProperty("urlInvite", base + "/" + Store.BUCKET + "/pages/invite.html");
        g.addProperty("micSwitch", 0);
        g.addProperty("destroySwitchAli", 1);
        g.addProperty("destroySwitchXm", 1);
        g.addProperty("onlineButton", 1);
        g.addProperty("vsersionName", "");
        g.addProperty("yingyongbaoAudit", 0);
        g.addProperty("sharePoster", "");
        g.addProperty("wxSwitchOppo", 1);
        g.addProperty("clearChatTime", 0);
        g.addProperty("nextPage", 0);
        JsonObject oss = new JsonObject();
        oss.addProperty("endPoint", s.storageEndpoint);
        oss.addProperty("bucket", Store.BUCKET);
        g.add("ossSts", oss);
        JsonArray service = new JsonArray();
        JsonObject helper = new JsonObject();
        helper.addProperty("accid", "service");
        helper.addProperty("title", "客服");
        service.add(helper);
        g.add("yunXinService", service);
        if (s.openConfig != null) {
            g.add("openConfig", s.openConfig);
        }
        // the home tab's tabs (CityFragment.applyTabConfig): a man's nearby tab is type 7, which applies a map pick;
        // his 新人 tab is type 6 and a woman's 会员 tab type 5, as CityVpFragment and restoreCurrentPage treat them
        JsonObject tabs = new JsonObject();
        tabs.add("man", indexTabs(new int[]{7, 3, 6}, "附近", "认证", "新人"));
        tabs.add("woman", indexTabs(new int[]{1, 5}, "附近", "会员"));
        g.add("indexTab", tabs);
        return g;
    }

    private static JsonArray indexTabs(int[] types, String... names) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < types.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("type", types[i]);
            t.addProperty("tabName", names[i]);
            out.add(t);
        }
        return out;
    }

    private Object fetchOssInfo(Req r) {
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String secret = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        long expires = System.currentTimeMillis() + 3600_000L;
        s.ossKeys.put(keyId, new String[]{secret, token, Long.toString(expires)});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject c = new JsonObject();
        c.addProperty("AccessKeyId", keyId);
        c.addProperty("AccessKeySecret", secret);
        c.addProperty("SecurityToken", token);
        c.addProperty("Expiration", iso.format(new Date(expires)));
        JsonObject o = new JsonObject();
        o.add("Credentials", c);
        o.addProperty("url", s.storageEndpoint + "/" + Store.BUCKET + "/");
        return o;
    }

    private Object fetchBannerList(Req r) {
        JsonArray list = new JsonArray();
        for (Store.Post p : s.posts) {
            if (!p.closed && !p.imgs.isEmpty() && list.size() < 3) {
                JsonObject b = new JsonObject();
                b.addProperty("bannerUrl", p.imgs.get(0));
                b.addProperty("isJump", 0);
                b.addProperty("jumpType", "");
                b.addProperty("internalUrl", "");
                b.addProperty("jumpUrl", "");
                list.add(b);
            }
        }
        JsonObject o = new JsonObject();
        o.add("bannerList", list);
        return o;
    }

    private Object fetchUserCenter(Req r) {
        JsonObject o = new JsonObject();
        o.add("userInfo", userOf(r.me));
        o.add("photoList", s.photos(r.me, r.me));
        o.add("commentTab", s.commentTab(r.me, false));
        JsonObject sub = new JsonObject();
        sub.addProperty("status", r.me.user.get("isVip").getAsInt());
        o.add("subscribeInfo", sub);
        return o;
    }

    // ---- people ----

    private JsonObject userOf(Store.Account a) {
        return s.userOf(a);
    }

    private List<Store.Account> others(Store.Account me) {
        List<Store.Account> out = new ArrayList<>();
        for (Store.Account a : s.accounts.values()) {
            if (a != me && !me.blacklist.contains(a.uid) && !a.blacklist.contains(me.uid)
                    && a.user.get("isComplete").getAsInt() == 1 && !a.deleted
                    && a.user.get("privacyStatus").getAsInt() != 4) { // 4: hidden (隐身)
                out.add(a);
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int next(List<?> all, int page, int size) {
        return all.size() > page * size ? page + 1 : 0;
    }

    private Object searchCityForest(Req r) {
        int gender = r.i("gender");
        String keyword = r.str("keyword");
        String city = r.str("searchCity"); // meetCity is the pick's mark ("0" none, "1" a place on the map), no name
        int type = r.i("type"); // the home tab: 3 认证 the verified, 6 新人 the new, 5 会员 the VIP; any other lists everyone
        if (r.str("meetCity").equals("0")) {
            Store.keepPosition(r.me.user, r.str("latitude"), r.str("longitude")); // the device's own fix
        }
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account a : others(r.me)) {
            JsonObject u = a.user;
            if (u.get("gender").getAsInt() == gender
                    && (keyword.isEmpty() || u.get("nickname").getAsString().contains(keyword) || Long.toString(a.uid).equals(keyword))
                    && (r.i("isOnline") == 0 || a.online)
                    && (r.i("isVip") == 0 || u.get("isVip").getAsInt() == 1)
                    && (type != 3 || u.get("verifyStatus").getAsInt() == 2) && (type != 6 || u.get("isNew").getAsInt() == 1)
                    && (type != 5 || u.get("isVip").getAsInt() == 1)
                    && (city.isEmpty() || u.get("meetCity").getAsString().contains(city) || u.get("loginCityName").getAsString().contains(city))) {
                found.add(a);
            }
        }
        if (type == 6) { // the latest account first
            found.sort((a, b) -> Long.compare(b.uid, a.uid));
        }
        if (r.i("isOrde") == 1 || r.str("meetCity").equals("1")) { // nearest first (a place picked on the map too); accounts with no position last
            found.sort(java.util.Comparator.comparingDouble(a -> {
                try {
                    return Store.km(r.str("latitude"), r.str("longitude"), a);
                } catch (RuntimeException e) {
                    return Double.MAX_VALUE;
                }
            }));
        }
        JsonArray list = new JsonArray();
        for (Store.Account a : page(found, r.page(), Store.PAGE_SIZE)) {
            list.add(s.listItem(r.me, a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("next", next(found, r.page(), Store.PAGE_SIZE));
        o.add("list", list);
        return o;
    }

    /** A look at another user's page is a visit. */
    private Object fetchUserDetail(Req r) {
        Store.Account other = r.has("uid") ? s.account(r.num("uid", 0)) : r.me;
        if (other != r.me) {
            other.visitors.remove(r.me.uid);
            other.visitors.put(r.me.uid, System.currentTimeMillis());
            other.unreadVisitors++;
        }
        boolean album = s.unlocked(r.me, other, "album") || other.user.get("privacyStatus").getAsInt() != 2;
        boolean contact = s.unlocked(r.me, other, "contact");
        int uses = s.usesLeft(r.me);
        // a non-VIP man views freeViews women a day, each counted once; useDetailCount is what was left before this one
        boolean limited = other != r.me && r.me.user.get("gender").getAsInt() == 0 && r.me.user.get("isVip").getAsInt() != 1
                && other.user.get("gender").getAsInt() == 1;
        boolean seen = r.me.viewedToday.contains(other.uid);
        int left = Math.max(0, s.freeViews - r.me.viewedToday.size());
        if (limited && !seen && left > 0) {
            r.me.viewedToday.add(other.uid);
        }
        JsonObject d = new JsonObject();
        d.add("userInfo", userOf(other));
        d.add("yunInfo", s.yunInfo(other));
        d.add("homeInfo", s.homeInfo(r.me, other));
        d.add("photoList", s.photos(r.me, other));
        JsonObject look = new JsonObject();
        look.addProperty("lookStatus", limited && !seen ? 0 : 1);
        look.addProperty("contactShowStatus", contact ? 1 : uses > 0 ? 3 : 4);
        look.addProperty("albumUseShowStatus", album ? 1 : 0);
        look.addProperty("videoUseShowStatus", s.unlocked(r.me, other, "video") ? 1 : 0);
        look.addProperty("accountStatus", other.user.get("accountStatus").getAsInt() == 0 ? 2 : 1); // 2: she hides her account
        look.addProperty("useDetailCount", left);
        look.addProperty("detailCount", s.freeViews);
        look.addProperty("useLookCount", uses);
        JsonObject contactInfo = new JsonObject();
        contactInfo.add("weixin", contact ? other.user.get("weixin") : null);
        contactInfo.add("qq", contact ? other.user.get("qq") : null);
        look.add("contactInfo", contactInfo);
        d.add("lookInfo", look);
        JsonObject pay = new JsonObject();
        pay.addProperty("type", album ? 0 : 1);
        pay.addProperty("coin", other.user.get("photoLookCash").getAsInt());
        pay.addProperty("photo", other.photos.size());
        pay.add("contact", fee(other.user.get("photoLookCash").getAsInt(), 5));
        pay.add("album", fee(other.user.get("photoLookCash").getAsInt(), 3));
        pay.add("goddessVideo", fee(other.user.get("videoLookCash").getAsInt(), 6));
        d.add("paymentInfo", pay);
        d.add("unlockDesc", unlockDesc(other.user.get("gender").getAsInt() == 1 ? "她" : "他"));
        d.add("commentTab", s.commentTab(other, true));
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(other.user.get("registerTime").getAsString()), java.time.LocalDate.parse(Store.day(s.now())));
        d.addProperty("registerDays", (int) days + 1); // the day of registering is day 1
        JsonObject video = new JsonObject();
        video.add("videoUrl", other.user.get("videoPath"));
        video.addProperty("videoBgimg", "");
        d.add("video", video);
        return d;
    }

    private Object fetchUsersData(Req r) {
        JsonArray users = new JsonArray();
        for (Store.Account a : others(r.me)) {
            if (a.user.get("gender").getAsInt() != r.me.user.get("gender").getAsInt() && users.size() < 9) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", a.uid);
                u.add("avatar", a.user.get("avatar"));
                u.add("nickname", a.user.get("nickname"));
                u.add("yunInfo", s.yunInfo(a));
                u.addProperty("chatContent", "你好，" + a.user.get("nickname").getAsString());
                u.addProperty("select", true);
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("userInfo", users);
        return o;
    }

    private Object fetchRecommendUsers(Req r) {
        JsonArray users = new JsonArray();
        for (Store.Account a : others(r.me)) {
            if ((!r.has("cityName") || a.user.get("loginCityName").getAsString().contains(r.str("cityName"))) && users.size() < 9) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", a.uid);
                u.add("avatar", a.user.get("avatar"));
                u.addProperty("isSelect", false);
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    /** The system appraisal tags offered for a user of the given gender (0 a man). */
    private Object fetchRecommendedCities(Req r) {
        JsonArray out = new JsonArray();
        for (String tag : Store.appraisalTags(r.i("gender"))) {
            out.add(tag);
        }
        return out;
    }

    private JsonObject favoriteBean(int count) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("favorNum", count);
        return o;
    }

    private Object fetchFavoriteByUid(Req r) {
        Store.Account other = s.account(r.num("uid", 0));
        if (other == r.me) {
            throw new Req.Fail(1, "不能收藏自己");
        }
        s.notices.favourite(r.me, other);
        s.today(r.me);
        r.me.favouredToday.add(other.uid);
        r.me.favourites.add(other.uid);
        return favoriteBean(s.favouredBy(other.uid));
    }

    private Object deleteFavorite(Req r) {
        r.me.favourites.remove(r.num("uid", 0));
        return favoriteBean(s.favouredBy(r.num("uid", 0)));
    }

    private Object fetchCityForestListAll(Req r) {
        JsonArray out = new JsonArray();
        for (long uid : r.me.favourites) {
            out.add(s.listItem(r.me, s.account(uid)));
        }
        return out;
    }

    private Object checkUserFavorite(Req r) {
        long uid = r.num("uid", 0);
        JsonObject o = favoriteBean(s.favouredBy(uid));
        o.addProperty("count", r.me.favourites.contains(uid) ? 1 : 0);
        return o;
    }

    private Object fetchUserProfile(Req r) {
        Store.Account other = s.account(r.num("uid", 0));
        if (other == r.me) {
            throw new Req.Fail(1, "不能拉黑自己");
        }
        r.me.blacklist.add(other.uid);
        r.me.favourites.remove(other.uid);
        return null;
    }

    private Object markUserDone(Req r) {
        r.me.blacklist.remove(r.num("uid", 0));
        return null;
    }

    private Object fetchUserInfoList(Req r) {
        JsonArray out = new JsonArray();
        for (long uid : r.me.blacklist) {
            out.add(userOf(s.account(uid)));
        }
        return out;
    }

    /** Visitors within this many km of the user's kept position count as near. */
    static final int NEAR_KM = 10;

    private Object fetchVisitorList(Req r) {
        List<Long> uids = new ArrayList<>(r.me.visitors.keySet());
        java.util.Collections.reverse(uids);
        int size = (int) r.num("pageSize", Store.PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (long uid : page(uids, r.page(), size)) {
            JsonObject u = s.listItem(r.me, s.account(uid));
            u.getAsJsonObject("userInfo").addProperty("distance", Store.distance(r.me, s.account(uid)));
            list.add(u);
        }
        r.me.unreadVisitors = 0;
        int nearby = 0;
        for (long uid : uids) {
            try {
                nearby += Store.km(r.me.user.get("latitude").getAsString(), r.me.user.get("longitude").getAsString(), s.account(uid)) <= NEAR_KM ? 1 : 0;
            } catch (RuntimeException e) {
                // the user or the visitor has no position
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("visitorTotal", uids.size());
        o.addProperty("nearbyCount", nearby);
        o.addProperty("distance", NEAR_KM);
        return o;
    }

    private Object fetchVisitorUnread(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("count", r.me.unreadVisitors);
        o.addProperty("total", r.me.visitors.size());
        return o;
    }

    private Object markUserFlagDone(Req r) {
        r.me.visitors.remove(r.num("uid", 0));
        return null;
    }

    private Object sendUserContent(Req r) {
        Store.Account other = s.account(r.num("uid", 0));
        if (r.str("content").trim().isEmpty()) {
            throw new Req.Fail(1, "内容不能为空");
        }
        if (other.blacklist.contains(r.me.uid)) {
            throw new Req.Fail(1, "对方已将你拉黑");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", s.nextId++);
        m.addProperty("path", r.path);
        m.addProperty("from", r.me.uid);
        m.addProperty("to", other.uid);
        m.addProperty("content", r.str("content"));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("actionType", 10502); // as the appraisals' notice (105) lists it, until appealed
        s.messages.add(m);
        if (r.path.equals(noticePath(105))) {
            s.notices.send(other.uid, systemMessage(105, m));
        }
        return null;
    }

    private Object fetchVisitStrings(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : s.messages) {
            if (m.get("path").getAsString().equals(r.path.substring(0, r.path.length() - 5)) && m.get("to").getAsLong() == r.num("uid", 0)) {
                // an appraisal's content is a JSON list of tags: each tag is one received tag
                String content = m.get("content").getAsString();
                if (content.startsWith("[")) {
                    out.addAll(JsonParser.parseString(content).getAsJsonArray());
                } else {
                    out.add(content);
                }
            }
        }
        return out;
    }

    private Object uploadUserImage(Req r) {
        Store.Account other = s.account(r.num("uid", 0));
        JsonObject m = new JsonObject();
        m.addProperty("id", s.nextId++);
        m.addProperty("path", r.path);
        m.addProperty("from", r.me.uid);
        m.addProperty("to", other.uid);
        m.addProperty("content", r.str("img"));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("actionType", 10201); // an application to view, waiting for the owner (102)
        s.messages.add(m);
        s.notices.send(other.uid, systemMessage(102, m));
        return null;
    }

    // ---- photos ----

    /** content: a JSON list of uploaded files (objects with url/path/objectKey, or plain strings), or a comma list. */
    private List<JsonObject> photosFrom(String content) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray items;
        try {
            items = JsonParser.parseString(content).getAsJsonArray();
        } catch (RuntimeException e) {
            items = Store.listOf(content);
        }
        for (JsonElement e : items) {
            String url = null;
            String narrow = null;
            String blur = null;
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new String[]{"url", "path", "objectKey", "originId", "originPath"}) {
                    if (url == null && o.has(k) && !o.get(k).isJsonNull() && !o.get(k).getAsString().isEmpty()) {
                        url = o.get(k).getAsString();
                    }
                }
                // the thumbnail/ and blur/ copies the uploader saved (for a video, of its .png cover)
                narrow = o.has("narrowPath") ? o.get("narrowPath").getAsString() : null;
                blur = o.has("blurPath") ? o.get("blurPath").getAsString() : null;
            } else if (e.isJsonPrimitive()) {
                url = e.getAsString();
            }
            if (url != null) {
                // an upload's "type" is the file's kind (1 photo, 2 video): a new photo is no red-packet one (type 1)
                out.add(s.photo(url, narrow == null ? url : narrow, blur == null ? url : blur));
            }
        }
        if (out.isEmpty()) {
            throw new Req.Fail(1, "请选择照片");
        }
        return out;
    }

    private Object fetchUserAlbum(Req r) {
        if (r.has("content")) {
            r.me.photos.addAll(photosFrom(r.str("content")));
        }
        JsonObject o = new JsonObject();
        o.add("photoList", s.photos(r.me, r.me));
        return o;
    }

    private Object uploadRealPhoto(Req r) {
        List<JsonObject> photos = photosFrom(r.str("content"));
        r.me.verifyImage = photos.get(0).get("url").getAsString();
        JsonArray list = new JsonArray();
        photos.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("photoList", list);
        return o;
    }

    private JsonObject myPhoto(Req r, long pid) {
        for (JsonObject p : r.me.photos) {
            if (p.get("photoId").getAsLong() == pid) {
                return p;
            }
        }
        throw new Req.Fail(1, "照片不存在");
    }

    private Object updatePhotoSettings(Req r) {
        JsonObject p = myPhoto(r, r.num("pid", 0));
        if (r.has("type")) {
            p.addProperty("type", r.i("type"));
        }
        if (r.has("fire")) {
            p.addProperty("fire", r.i("fire"));
        }
        return null;
    }

    private Object markPhotoDone(Req r) {
        r.me.photos.remove(myPhoto(r, r.num("pid", 0)));
        return null;
    }

    /** sort: the photo ids in their new order (a JSON list, of ids or of photos, a JSON object of id to position, or a comma list). */
    private Object fetchUpdateSort(Req r) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : sortIds(r.str("sort"))) {
            JsonObject p = myPhoto(r, e.isJsonObject() ? e.getAsJsonObject().get("photoId").getAsLong() : e.getAsLong());
            if (!sorted.contains(p)) {
                p.addProperty("sort", Integer.toString(sorted.size()));
                sorted.add(p);
            }
        }
        r.me.photos.removeAll(sorted);
        sorted.addAll(r.me.photos);
        r.me.photos.clear();
        r.me.photos.addAll(sorted);
        return null;
    }

    private static JsonArray sortIds(String sort) {
        try {
            JsonElement parsed = JsonParser.parseString(sort);
            if (parsed.isJsonObject()) {
                // {"photoId":"position", ...}: the ids ordered by their positions
                JsonArray out = new JsonArray();
                parsed.getAsJsonObject().entrySet().stream()
                        .sorted(java.util.Comparator.comparingInt(en -> en.getValue().getAsInt()))
                        .forEach(en -> out.add(Long.parseLong(en.getKey())));
                return out;
            }
            return parsed.getAsJsonArray();
        } catch (RuntimeException e) {
            JsonArray out = new JsonArray();
            for (String id : sort.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(Long.parseLong(id.trim()));
                }
            }
            return out;
        }
    }

    private Object fetchPhotoApply(Req r) {
        Store.Account owner = s.account(r.num("uid", 0));
        for (JsonElement p : s.photos(r.me, owner)) {
            if (p.getAsJsonObject().get("photoId").getAsLong() == r.num("photoId", 0)) {
                JsonObject o = new JsonObject();
                o.add("photoInfo", p);
                if (p.getAsJsonObject().get("fire").getAsInt() == 1) {
                    r.me.looked.add(r.num("photoId", 0)); // a burn-after-reading photo is seen once
                }
                return o;
            }
        }
        throw new Req.Fail(1, "照片不存在");
    }

    // ---- posts ----

    private Object checkPublishContent(Req r) {
        if (r.str("content").trim().isEmpty()) {
            throw new Req.Fail(1, "内容不能为空");
        }
        if (r.str("content").length() > 500) {
            throw new Req.Fail(1, "内容不能超过500字");
        }
        return new JsonObject();
    }

    /** Coins a post costs: none for a VIP man or a verified woman (the fee the publish screen shows). */
    private Object publishFee(Req r) {
        JsonObject u = r.me.user;
        boolean free = u.get("gender").getAsInt() == 0 ? u.get("isVip").getAsInt() == 1 : u.get("verifyStatus").getAsInt() == 2;
        JsonObject o = new JsonObject();
        o.addProperty("coin", free ? 0 : 120);
        return o;
    }

    private Object publishPlaza(Req r) {
        checkPublishContent(r);
        Store.Post p = new Store.Post();
        p.id = s.nextId++;
        p.uid = r.me.uid;
        p.content = r.str("content");
        for (JsonElement e : Store.listOf(r.str("img"))) {
            p.imgs.add(e.getAsString());
        }
        p.commentStatus = r.i("commentStatus");
        p.genderStatus = r.i("genderStatus");
        p.createTime = s.now();
        // A fee due (publishFee): kept unpaid until an order with its plazaId (type 7) is paid.
        int coin = ((JsonObject) publishFee(r)).get("coin").getAsInt();
        if (coin > 0) {
            s.unpaidPosts.put(p.id, p);
        } else {
            s.posts.add(0, p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pay", coin > 0 ? 1 : 0);
        o.addProperty("plazaId", p.id);
        JsonObject pay = new JsonObject();
        pay.addProperty("type", 7);
        pay.addProperty("coin", coin);
        o.add("paymentInfo", pay);
        return o;
    }

    private Object closePlaza(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        if (p.uid != r.me.uid) {
            throw new Req.Fail(1, "只能操作自己的动态");
        }
        p.closed = true;
        return null;
    }

    private boolean visible(Store.Account viewer, Store.Post p) {
        Store.Account owner = s.accounts.get(p.uid);
        return !p.closed && !viewer.blacklist.contains(p.uid) && !owner.blacklist.contains(viewer.uid)
                && (p.genderStatus == 0 || p.uid == viewer.uid || owner.user.get("gender").getAsInt() != viewer.user.get("gender").getAsInt());
    }

    private Object fetchAppointmentRespond(Req r) {
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : s.posts) {
            JsonObject owner = s.accounts.get(p.uid).user;
            if (visible(r.me, p) && (r.i("gender") < 0 || owner.get("gender").getAsInt() == r.i("gender"))
                    && (!r.has("meetCityName") || owner.get("loginCityName").getAsString().contains(r.str("meetCityName")))) {
                found.add(p);
            }
        }
        if (r.i("order") == 1) {
            found.sort((a, b) -> b.likes.size() - a.likes.size());
        }
        JsonArray list = new JsonArray();
        for (Store.Post p : page(found, r.page(), Store.PAGE_SIZE)) {
            list.add(s.appointmentInfo(r.me, p));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("noticeList", new JsonArray());
        o.add("selfList", new JsonArray());
        o.addProperty("next", next(found, r.page(), Store.PAGE_SIZE));
        return o;
    }

    private Object fetchAppointmentList(Req r) {
        long uid = r.num("uid", 0) == 0 ? r.me.uid : r.num("uid", 0);
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post p : s.posts) {
            if (p.uid == uid && visible(r.me, p)) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Post p : page(found, r.page(), Store.PAGE_SIZE)) {
            list.add(s.appointmentInfo(r.me, p));
        }
        return list;
    }

    private Object fetchAppointmentInfo(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        if (!visible(r.me, p)) {
            throw new Req.Fail(1, "动态已删除");
        }
        return s.appointmentInfo(r.me, p);
    }

    private Object fetchApplyList(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Long> e : p.applies.entrySet()) {
            Store.Account a = s.account(e.getKey());
            JsonObject o = new JsonObject();
            o.add("userInfo", userOf(a));
            o.add("yunInfo", s.yunInfo(a));
            o.addProperty("createTime", e.getValue());
            o.add("img", a.user.get("avatar"));
            out.add(o);
        }
        return out;
    }

    private JsonObject likeBean(Store.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("like_num", p.likes.size());
        o.addProperty("comment_num", p.comments.size());
        return o;
    }

    private Object like(Req r, boolean on) {
        Store.Post p = s.post(r.i("plazaId"));
        if (on) {
            s.notices.like(r.me, p);
            p.likes.add(r.me.uid);
        } else {
            p.likes.remove(r.me.uid);
        }
        return likeBean(p);
    }

    private Object addPlazaComment(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        if (p.commentStatus == 0 && p.uid != r.me.uid) {
            throw new Req.Fail(1, "该动态已关闭评论");
        }
        if (r.str("content").trim().isEmpty()) {
            throw new Req.Fail(1, "评论不能为空");
        }
        Store.Comment c = new Store.Comment();
        c.id = s.nextId++;
        c.uid = r.me.uid;
        long to = r.num("uid", 0);
        c.toUid = to != 0 && to != p.uid && s.accounts.containsKey(to) ? to : 0;
        c.content = r.str("content");
        p.comments.add(c);
        s.notices.comment(r.me, p, c);
        return likeBean(p);
    }

    private Object deletePlazaComment(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        boolean removed = p.comments.removeIf(c -> c.id == r.i("commentId") && (c.uid == r.me.uid || p.uid == r.me.uid));
        if (!removed) {
            throw new Req.Fail(1, "评论不存在");
        }
        return null;
    }

    private Object setPlazaCommentType(Req r) {
        Store.Post p = s.post(r.i("plazaId"));
        if (p.uid != r.me.uid) {
            throw new Req.Fail(1, "只能操作自己的动态");
        }
        p.commentStatus = r.i("type");
        return null;
    }

    /** The report reasons a form offers: type 0 reports a user, 1 a post (ReportList's data is a list of strings). */
    private Object fetchReportList(Req r) {
        String[] reasons = r.num("type", 0) == 0
                ? new String[]{"虚假资料", "骚扰谩骂", "广告诈骗", "色情低俗", "其他"}
                : new String[]{"色情低俗", "广告", "人身攻击", "其他"};
        JsonArray out = new JsonArray();
        for (String reason : reasons) {
            out.add(reason);
        }
        return out;
    }

    private Object report(Req r) {
        if (!r.has("pid") && !r.has("plazaId")) {
            throw new Req.Fail(1, "举报对象不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", r.me.uid);
        r.form.forEach(o::addProperty);
        s.reports.add(o);
        return null;
    }

    // ---- tasks ----

    /** A novice (bigType 1, claimed once) or daily (2, claimed for the day) task row: 1 to do, 2 done and claimable, 3 claimed. */
    private JsonObject taskLine(int bigType, int type, String title, int reward, int done, int total, Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("reward", reward);
        o.addProperty("currentProgress", Math.min(done, total));
        o.addProperty("overallProgress", total);
        boolean claimed = (bigType == 1 ? a.popupsSeen : a.claimedToday).contains(1000 * bigType + type);
        o.addProperty("status", claimed ? 3 : done >= total ? 2 : 1);
        return o;
    }

    private Object fetchTaskList(Req r) {
        Store.Account a = r.me;
        s.today(a);
        int posts = 0;
        for (Store.Post p : s.posts) {
            if (p.uid == a.uid && !p.closed && Store.day(p.createTime).equals(a.lookDay)) {
                posts++;
            }
        }
        JsonArray novice = new JsonArray();
        novice.add(taskLine(1, 1, "完善资料", 10, a.user.get("isComplete").getAsInt(), 1, a));
        novice.add(taskLine(1, 2, "上传头像", 10, a.user.get("avatar").getAsString().isEmpty() ? 0 : 1, 1, a));
        novice.add(taskLine(1, 3, "上传相册", 10, a.photos.size(), 3, a));
        JsonArray daily = new JsonArray();
        daily.add(taskLine(2, 1, "发布动态", 5, posts, 1, a));
        daily.add(taskLine(2, 4, "收藏用户", 5, (int) a.favouredToday.stream().filter(a.favourites::contains).count(), 3, a));
        JsonObject o = new JsonObject();
        o.add("noviceList", novice);
        o.add("dailyList", daily);
        return o;
    }

    /** Claiming a finished task marks it claimed (a daily one for the day) and credits its reward to the account's coins. */
    private Object submitTaskByType(Req r) {
        JsonObject list = (JsonObject) fetchTaskList(r);
        JsonArray tasks = list.getAsJsonArray(r.i("bigType") == 1 ? "noviceList" : "dailyList");
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsInt() == r.i("type")) {
                if (t.get("status").getAsInt() != 2) {
                    throw new Req.Fail(1, t.get("status").getAsInt() == 3 ? "奖励已领取" : "任务未完成");
                }
                (r.i("bigType") == 1 ? r.me.popupsSeen : r.me.claimedToday).add(1000 * r.i("bigType") + r.i("type"));
                s.addCoins(r.me, t.get("reward").getAsInt(), "任务奖励");
                return null;
            }
        }
        throw new Req.Fail(1, "任务不存在");
    }

    private Object fetchPublishConfig(Req r) {
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"image", "voice", "video"}) {
            JsonArray coins = new JsonArray();
            coins.add(10);
            coins.add(20);
            coins.add(50);
            o.add(kind + "RewardCoins", coins);
            JsonArray desc = new JsonArray();
            desc.add("分享一张你的日常");
            desc.add("说说你的心情");
            o.add(kind + "DescArr", desc);
            o.addProperty(kind + "DefaultDesc", "分享一张你的日常");
        }
        return o;
    }

    private Object publishPlay(Req r) {
        if (!r.has("content")) {
            throw new Req.Fail(1, "请填写任务内容");
        }
        Store.Task t = new Store.Task();
        t.id = s.nextId++;
        t.uid = r.me.uid;
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            t.info.addProperty(e.getKey(), e.getValue());
        }
        for (String k : new String[]{"type", "coin", "clickType", "publicStatus", "playerNum"}) {
            t.info.addProperty(k, r.num(k, 0));
        }
        t.info.addProperty("expireTime", s.now() + 7 * 24 * 3600);
        t.info.addProperty("publishStatus", 1);
        t.info.addProperty("cityName", r.has("cityName") ? r.str("cityName") : r.me.user.get("loginCityName").getAsString());
        int cost = r.i("coin") * r.i("playerNum");
        if (cost > coins(r.me)) {
            throw new Req.Fail(1, "虚拟币数量不足");
        }
        s.addCoins(r.me, -cost, "发布点玩");
        s.tasks.add(0, t);
        JsonObject o = favoriteBean(0);
        o.addProperty("taskId", t.id);
        return o;
    }

    /** The edit of a task (PublishPlayActivity.updateTask): its type, content, city and visibility; answers the task. */
    private Object editTask(Req r) {
        Store.Task t = s.task(r.num("taskId", 0));
        for (String k : new String[]{"type", "publicStatus"}) {
            t.info.addProperty(k, r.num(k, 0));
        }
        t.info.addProperty("content", r.str("content"));
        t.info.addProperty("cityName", r.str("cityName"));
        return s.taskItem(r.me, t).get("taskInfo");
    }

    private Object playList(Req r, Predicate<Store.Task> which) {
        List<Store.Task> found = new ArrayList<>();
        for (Store.Task t : s.tasks) {
            if (which.test(t)) {
                found.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Task t : page(found, r.page(), Store.PAGE_SIZE)) {
            list.add(s.taskItem(r.me, t));
        }
        int works = 0;
        for (Store.Task t : s.tasks) {
            if (t.works.containsKey(r.me.uid)) {
                works++;
            }
        }
        JsonObject today = new JsonObject();
        today.addProperty("todayAward", 0);
        today.addProperty("todayComplete", works);
        today.addProperty("todayReceive", r.me.unlocked.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next", next(found, r.page(), Store.PAGE_SIZE));
        o.add("todayData", today);
        return o;
    }

    private Object fetchPlayListItem(Req r) {
        Store.Task t = s.task(r.num("taskId", 0));
        if (t.uid == r.me.uid) {
            throw new Req.Fail(1, "不能参与自己发布的任务");
        }
        if (!r.has("works")) {
            throw new Req.Fail(1, "请上传作品");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", s.nextId++);
        w.addProperty("works", r.str("works"));
        w.addProperty("duration", r.num("duration", 0));
        t.works.put(r.me.uid, w);
        return s.taskItem(r.me, t);
    }

    /** One row per work others submitted to the viewer's tasks: the worker, the work, and the reward mark. */
    private Object receivedWorks(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Task t : s.tasks) {
            for (Map.Entry<Long, JsonObject> w : t.works.entrySet()) {
                if (t.uid == r.me.uid) {
                    JsonObject row = s.taskItem(s.accounts.get(w.getKey()), t);
                    row.getAsJsonObject("taskInfo").add("id", w.getValue().get("id"));
                    row.add("userInfo", s.userBrief(w.getKey()));
                    rows.add(row);
                }
            }
        }
        JsonArray list = new JsonArray();
        page(rows, r.page(), Store.PAGE_SIZE).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next", next(rows, r.page(), Store.PAGE_SIZE));
        return o;
    }

    /** Sets the publisher's mark on a work received (the reward). */
    private Object markWork(JsonObject work, String flag) {
        if (work == null) {
            throw new Req.Fail(1, "作品不存在");
        }
        work.addProperty(flag, 1);
        return favoriteBean(1);
    }

    private Object taskResult(Req r) {
        Store.Task t = s.task(r.num("taskId", 0));
        JsonObject o = favoriteBean(t.works.size());
        o.addProperty("taskId", t.id);
        o.addProperty("repeatAward", t.thanked.contains(r.me.uid) ? 1 : 0);
        o.addProperty("repeatJoin", t.works.containsKey(r.me.uid) ? 1 : 0);
        o.addProperty("isExpire", t.info.get("expireTime").getAsLong() < s.now() ? 1 : 0);
        return o;
    }

    /** The viewer thanks the task's author; a second thanks reads as repeatAward 1. */
    private Object thankTask(Req r) {
        Store.Task t = s.task(r.num("taskId", 0));
        t.thanked.add(r.me.uid);
        if (t.works.containsKey(r.me.uid)) {
            t.works.get(r.me.uid).addProperty("isThanks", 1);
        }
        return taskResult(r);
    }

    /**
     * Invites the users in uid (comma list) to a task of the viewer's: taskId, or with 0 the newest; they
     * find it among their received tasks. No task yet: todo_publish 1.
     */
    private Object fetchPlayFavoriteResult(Req r) {
        Store.Task t = null;
        for (Store.Task x : s.tasks) {
            if (r.num("taskId", 0) == 0 ? x.uid == r.me.uid && t == null : x.id == r.num("taskId", 0)) {
                t = x;
            }
        }
        if (t == null) {
            JsonObject o = favoriteBean(0);
            o.addProperty("todo_publish", 1);
            return o;
        }
        for (String uid : r.str("uid").split(",")) {
            t.favourites.add(Long.parseLong(uid.trim()));
        }
        JsonObject o = favoriteBean(t.favourites.size());
        o.addProperty("taskId", t.id);
        return o;
    }

    // ---- system messages ----

    /** The kept messages each notice kind the app pages from here lists: 102 applications to view, 105 appraisals. */
    private static String noticePath(int type) {
        return type == 102 ? "/n3/uklc/wczvbj-vyyjq" : type == 105 ? "/n3/edcr/edcr-vyyrvbdc" : "";
    }

    private Object fetchSystemMessages(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : s.messages) {
            if (m.get("to").getAsLong() == r.me.uid && m.get("path").getAsString().equals(noticePath(r.i("type")))) {
                mine.add(0, systemMessage(r.i("type"), m)); // newest first
            }
        }
        JsonArray out = new JsonArray();
        page(mine, r.page(), Store.PAGE_SIZE).forEach(out::add);
        return out;
    }

    /** A kept message as SystemMessageAttachment reads it: the sender, and for 102 the photo the applicant uploaded (its object key). */
    private JsonObject systemMessage(int type, JsonObject kept) {
        long from = kept.get("from").getAsLong();
        JsonObject u = s.account(from).user;
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("msgId", kept.get("id"));
        m.add("actionType", kept.get("actionType"));
        int action = kept.get("actionType").getAsInt(); // 10204, 10205: the owner's answer, in the applicant's list
        String applied = action == 10204 ? "同意了你的查看申请" : action == 10205 ? "拒绝了你的查看申请" : "申请查看你的资料";
        m.addProperty("title", u.get("nickname").getAsString() + (type == 102 ? applied
                : "评价了你：" + String.join("、", new Gson().fromJson(kept.get("content").getAsString(), String[].class))));
        m.add("time", kept.get("time"));
        m.addProperty("image", type == 102 ? s.fileUrl(kept.get("content").getAsString()) : ""); // loaded as it is
        m.add("user", s.noticeUser(from));
        return m;
    }

    /** The owner's answer to an application (102: status 1 allows, 0 refuses) or an appraisal's appeal (105, with its screenshots). */
    private Object updateMessageStatus(Req r) {
        for (JsonObject m : s.messages) {
            if (m.get("id").getAsInt() == r.i("msgId") && m.get("to").getAsLong() == r.me.uid && m.get("path").getAsString().equals(noticePath(r.i("type")))) {
                m.addProperty("actionType", r.i("type") == 105 ? 10503 : r.i("status") == 1 ? 10202 : 10203);
                m.addProperty("img", r.str("img"));
                if (r.i("type") == 102) {
                    s.notices.send(m.get("from").getAsLong(), systemMessage(102, s.notices.answer(m)));
                }
                return null;
            }
        }
        throw new Req.Fail(1, "消息不存在");
    }

    // ---- verification (the face SDK's licence refuses on the device, so a result reaches review only) ----

    private Object fetchFaceIdAuth(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("faceId", UUID.randomUUID().toString());
        o.addProperty("orderNo", "V" + System.currentTimeMillis());
        o.addProperty("appId", "standin" + r.me.uid);
        o.addProperty("appVersion", "1.0.0");
        o.addProperty("nonce", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("userId", Long.toString(r.me.uid));
        o.addProperty("sign", "");
        // a placeholder text, no key: the licence stand-in (YTCommonInterface.initAuth) refuses it as it refuses any
        o.addProperty("licence", "placeholder-licence-" + r.me.uid);
        return o;
    }

    private Object submitVerification(Req r) {
        r.me.verifyStatus = 3;
        return new JsonObject();
    }

    private Object fetchVerifyProgress(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("verifyStatus", r.me.verifyStatus);
        o.addProperty("remark", r.me.verifyRemark);
        o.addProperty("imgUrl", r.me.verifyImage);
        o.addProperty("isVerified", r.me.user.get("verifyStatus").getAsInt());
        return o;
    }

    private Object fetchAuthenticateInfo(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("auditContent", r.me.verifyStatus == 3 ? "审核中" : "");
        o.addProperty("isGoddess", r.me.goddessApply);
        o.addProperty("goddessConfirmTxt", "");
        return o;
    }

    // ---- coins, wallet, orders ----

    private int coins(Store.Account a) {
        return a.user.get("virtualCurrency").getAsInt();
    }

    private Object wallet(Store.Account a) {
        JsonObject w = new JsonObject();
        float cash = a.user.get("wallet").getAsFloat();
        w.addProperty("availableCash", cash);
        w.addProperty("totalCoin", coins(a));
        w.addProperty("availableCoin", coins(a));
        w.addProperty("available", coins(a));
        // the coins that may be withdrawn (WithdrawCashActivity and IncomeActivity show it as a count)
        w.addProperty("enableWithdraw", coins(a));
        w.addProperty("unableWithdraw", 0);
        w.addProperty("coinWithdrawLimit", 100);
        w.addProperty("coinToCashRate", (float) COINS_PER_YUAN);
        w.addProperty("withdrawDesc", "满10元可提现");
        w.addProperty("orderType", 1);
        JsonObject bind = new JsonObject();
        bind.addProperty("account", a.withdrawAccount);
        bind.addProperty("fullName", a.withdrawName);
        w.add("withdrawBind", bind);
        JsonArray prices = new JsonArray();
        int[][] table = {{1, 60, 6}, {2, 300, 30}, {3, 980, 98}};
        for (int[] row : table) {
            JsonObject p = new JsonObject();
            p.addProperty("key", row[0]);
            p.addProperty("num", row[1]);
            p.addProperty("price", (float) row[2]);
            p.addProperty("giftDesc", "");
            p.addProperty("icon", "");
            prices.add(p);
        }
        w.add("coinPriceConfig", prices);
        w.add("payTypeSwitch", payTypes());
        w.add("newPageDesc", new JsonArray());
        w.add("incomeDesc", new JsonArray());
        return w;
    }

    private JsonArray payTypes() {
        JsonArray out = new JsonArray();
        // the app reads "wp" as WeChat and any other switched-on way as Alipay ("ap", as ymdApSwitch names it)
        for (String type : new String[]{"ap", "wp"}) {
            JsonObject p = new JsonObject();
            p.addProperty("payType", type);
            p.addProperty("switch", 1);
            out.add(p);
        }
        return out;
    }

    /** Coins a yuan is worth: the wallet's coinToCashRate (WithdrawCashActivity shows coins / rate as yuan). */
    private static final int COINS_PER_YUAN = 10;

    /** Converts the cash balance to coins at the wallet's rate. */
    private Object exchangeCash(Req r) {
        float cash = r.me.user.get("wallet").getAsFloat();
        if (cash <= 0) {
            throw new Req.Fail(1, "余额不足");
        }
        r.me.user.addProperty("wallet", 0f);
        s.addCoins(r.me, Math.round(cash * COINS_PER_YUAN), "余额转币");
        return favoriteBean(coins(r.me));
    }

    private Object fetchUserBalance(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("available", coins(r.me));
        return o;
    }

    private Object fetchCoinBill(Req r) {
        JsonArray list = new JsonArray();
        page(r.me.coinBill, r.page(), Store.PAGE_SIZE).forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("next", next(r.me.coinBill, r.page(), Store.PAGE_SIZE));
        o.add("detailList", list);
        return o;
    }

    private Object bindAccount(Req r) {
        if (!r.has("account") || !r.has("accountName")) {
            throw new Req.Fail(1, "请填写账号和姓名");
        }
        r.me.withdrawAccount = r.str("account");
        r.me.withdrawName = r.str("accountName");
        return null;
    }

    private Object requestWithdraw(Req r) {
        float amount = r.flt("amount");
        if (r.me.withdrawAccount.isEmpty()) {
            throw new Req.Fail(1, "请先绑定提现账号");
        }
        // a withdrawal is in coins (the screen lowers the user's coins by the amount)
        if (amount < 100 || amount > coins(r.me)) {
            throw new Req.Fail(1, "可提现金额不足");
        }
        s.addCoins(r.me, -(int) amount, "提现");
        s.notices.withdraw(r.me, (int) amount);
        return null;
    }

    private Object fetchMemberPrice(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("type", r.me.user.get("isVip").getAsInt());
        JsonArray list = new JsonArray();
        String[][] plans = {{"vip_1", "1个月", "68", "98"}, {"vip_3", "3个月", "168", "294"}, {"vip_12", "12个月", "398", "1176"}};
        for (int i = 0; i < plans.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("key", plans[i][0]);
            p.addProperty("title", plans[i][1]);
            p.addProperty("cashPrice", Integer.parseInt(plans[i][2]));
            p.addProperty("originCashPrice", plans[i][3]);
            p.addProperty("recommend", i == 1 ? 1 : 0);
            p.addProperty("tab", "");
            p.addProperty("average_day_cash", "");
            p.addProperty("average_month_cash", "");
            p.addProperty("origin_average_month_cash", "");
            p.addProperty("rechargeButtonBottomDesc", "");
            list.add(p);
        }
        o.add("list", list);
        JsonObject banner = new JsonObject();
        banner.addProperty("content", r.me.user.get("isVip").getAsInt() == 1 ? "会员有效期至" + r.me.user.get("vipExpiredTime").getAsLong() : "开通会员");
        banner.addProperty("banner", "");
        o.add("vipBanner", banner);
        // paying for another number: the order carries that user as buid and this type
        JsonObject help = new JsonObject();
        help.addProperty("switch", 1);
        help.addProperty("orderType", 5);
        o.add("helpConfig", help);
        o.add("activity", s.vipOffer);
        return o;
    }

    private Object checkVipDiscountStatus(Req r) {
        boolean ordered = false;
        for (Store.Order o : s.orders.values()) {
            ordered |= o.uid == r.me.uid && o.paid;
        }
        JsonObject o = new JsonObject();
        o.addProperty("openStatus", r.me.user.get("isVip").getAsInt() == 0 && !ordered ? 1 : 0);
        return o;
    }

    private Object fetchPayWaySwitch(Req r) {
        JsonObject o = new JsonObject();
        o.add("payTypeSwitch", payTypes());
        o.addProperty("ymdApSwitch", s.ymdApSwitch);
        return o;
    }

    private Store.Order newOrder(Req r) {
        if (r.flt("amount") <= 0 && !r.has("key")) {
            throw new Req.Fail(1, "订单金额有误");
        }
        Store.Order o = new Store.Order();
        // digits only: WebActivity hands the number to the page as a JavaScript number (exact below 2^53)
        o.tradeNo = Long.toString(System.currentTimeMillis() / 1000 * 1000000 + s.nextId++);
        o.uid = r.me.uid;
        o.type = r.i("type");
        o.key = r.str("key");
        o.buid = r.num("buid", 0);
        o.photoId = r.i("photoId");
        o.amount = r.flt("amount");
        o.plazaId = r.i("plazaId");
        o.createTime = System.currentTimeMillis();
        s.orders.put(o.tradeNo, o);
        return o;
    }

    private Object createOrder(Req r) {
        Store.Order o = newOrder(r);
        JsonObject out = new JsonObject();
        out.addProperty("tradeNo", o.tradeNo);
        out.addProperty("payStr", "out_trade_no=" + o.tradeNo + "&total_amount=" + o.amount);
        out.addProperty("appId", r.str("appid"));
        out.addProperty("payContent", 0);
        out.addProperty("type", o.type);
        return out;
    }

    /** An order paid with coins (PayManager's pay type 2): paid at once from the balance. */
    private Object createCoinOrder(Req r) {
        if (r.flt("amount") > coins(r.me)) {
            throw new Req.Fail(1, "金币不足");
        }
        JsonObject out = (JsonObject) createOrder(r);
        s.addCoins(r.me, -(int) r.flt("amount"), "支付");
        s.payOrder(out.get("tradeNo").getAsString());
        return out;
    }

    private Object createHcPay(Req r) {
        Store.Order o = newOrder(r);
        JsonObject d = new JsonObject();
        d.addProperty("merchantOrderNo", o.tradeNo);
        d.addProperty("amount", Float.toString(o.amount));
        d.addProperty("payType", r.str("ymdPayType"));
        d.addProperty("subject", o.key);
        d.addProperty("userId", Long.toString(r.me.uid));
        JsonObject out = new JsonObject();
        out.add("data", d);
        return out;
    }

    // ---- invitations ----

    /** The invitation screen's free application (city, channel): it waits for the staff's grant (BackendStandIn.grantFreeCode). */
    private Object applyFreeCode(Req r) {
        r.me.freeCode = r.me.freeCode == null ? "" : r.me.freeCode;
        return new JsonObject(); // the app's call maps the answer's data, which must be there
    }

    /** The code of the account that invited the user (its share link, the code entered, or a granted free code); nothing when none. */
    private Object receiveFreeCode(Req r) {
        String code = r.me.usedInviteCode != null ? r.me.usedInviteCode : r.me.sharerCode != null ? r.me.sharerCode : r.me.freeCode;
        if ("".equals(code)) {
            throw new Req.Fail(1, ""); // applied, not granted yet: the screen reads a failure with no message as a code on its way
        }
        JsonObject o = new JsonObject();
        if (code != null) {
            o.addProperty("code", code);
            o.addProperty("inviteCode", code);
        }
        return o;
    }

    private Object fetchInviteStatus(Req r) {
        String code = r.str("inviteCode").trim().toUpperCase();
        if (r.me.usedInviteCode != null) {
            throw new Req.Fail(1, "已填写过邀请码");
        }
        for (Store.Account a : s.accounts.values()) {
            if (a != r.me && a.inviteCode.equals(code)) {
                r.me.usedInviteCode = code;
                return new JsonObject();
            }
        }
        throw new Req.Fail(1, "邀请码无效");
    }

    private Object fetchInviteUrl(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("url", s.storageEndpoint + "/" + Store.BUCKET + "/pages/invite.html?code=" + r.me.inviteCode);
        o.addProperty("inviteCode", r.me.inviteCode);
        return o;
    }

    private JsonArray shareList(Store.Account me) {
        JsonArray out = new JsonArray();
        for (Store.Account a : s.accounts.values()) {
            if (me.inviteCode.equals(a.usedInviteCode)) {
                JsonObject o = new JsonObject();
                o.add("avatar", a.user.get("avatar"));
                o.add("nickname", a.user.get("nickname"));
                o.add("registerTime", a.user.get("registerTime"));
                o.add("createTime", a.user.get("registerTime"));
                o.addProperty("rewardAmount", "0");
                out.add(o);
            }
        }
        return out;
    }

    private Object fetchShareProfitList(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("rewardTotalAmount", "0");
        o.add("shareList", shareList(r.me));
        return o;
    }

    // ---- unlocking another user's album, chat and contact, video ----

    private static JsonObject fee(int coinFee, int orderType) {
        JsonObject fee = new JsonObject();
        fee.addProperty("coinFee", coinFee);
        fee.addProperty("type", orderType);
        return fee;
    }

    /** The unlock dialogs' texts (DetailBean.UnlockDescBean), naming the other user as ta. */
    private JsonObject unlockDesc(String ta) {
        JsonObject o = new JsonObject();
        String[][] texts = {{"unlockChatMan", "解锁后可与" + ta + "私聊"}, {"unlockChatWoman", "解锁后可与" + ta + "私聊"},
                {"unlockChatWomanPower", "认证女士每天可免费解锁私聊"}, {"unlockChatWomanPay", "你今天的免费机会已用完"},
                {"unlockChatButton", "解锁私聊"}, {"unlockChatButtonWoman", "解锁私聊"}, {"unlockChatVerify", "认证后可免费私聊"},
                {"unlockChatVerifyButton", "去认证"}, {"unlockContact", "解锁后可查看" + ta + "的社交账号"},
                {"unlockContactHide", ta + "隐藏了社交账号，解锁后可私聊"}, {"unlockContactButton", "查看社交账号"},
                {"unlockContactAfter", "添加时请说明来意"}, {"unlockAlbum", "解锁后可查看" + ta + "的全部照片"},
                {"unlockAlbumButton", "解锁相册"}};
        for (String[] t : texts) {
            o.addProperty(t[0], t[1]);
        }
        for (String k : new String[]{"Album", "Contact", "Chat"}) {
            o.addProperty("unlock" + k + "Vip", "会员每天可免费解锁" + s.freeUses + "次");
            o.addProperty("unlock" + k + "VipButton", "开通会员");
        }
        return o;
    }

    /** An unlock with one of the day's free uses: type 3 the album, 5 the chat and contact; answers the detail. */
    private Object unlockWithFreeUse(Req r) {
        Store.Account other = s.account(r.num("uid", 0));
        String kind = Store.unlockKind(r.i("type"));
        if (kind == null) {
            throw new Req.Fail(1, "请求不合法");
        }
        if (!s.unlocked(r.me, other, kind)) {
            if (s.usesLeft(r.me) <= 0) {
                throw new Req.Fail(1, "今天的免费次数已用完");
            }
            r.me.usesToday++;
            s.unlock(r.me, other.uid, kind);
            s.notices.unlock(r.me, other.uid, r.i("type"));
        }
        return fetchUserDetail(r);
    }
}
