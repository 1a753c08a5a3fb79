package app.nim.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.message.chat.attachment.CustomAttachParser;
import com.netease.nim.uikit.LocationProvider;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import app.util.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the IM session: start-up, logout, the user info kept with the IM account
 * (name, avatar, gender, and the app uid in the extension), and which chat counts as on screen.
 */
public class NimSessionHelper {

    /** Key of the app uid in the IM user info's extension. */
    public static final String KEY_UID = "uid";

    public interface FetchCallback {
        void onSuccess(NimUserInfo info);
    }

    /**
     * Called once from App.onCreate: keeps the context for the UI kit, registers the parser that
     * turns custom message JSON back into the app's attachments and the location provider that the
     * chat's location action and location bubbles use.
     */
    public static void initNim(Context context) {
        NimUIKitImpl.init(context);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NimUIKitImpl.setLocationProvider(new LocationProvider() {
            @Override
            public void requestLocation(Context context, Callback callback) {
                // One fix from the device; without one nothing is sent.
                LocationHelper helper = new LocationHelper();
                helper.setListener(location -> {
                    helper.destroy();
                    if (location.getErrorCode() == 0) {
                        callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddress());
                    }
                });
                helper.start();
            }

            @Override
            public void openMap(Context context, double longitude, double latitude, String address) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(address)));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        });
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * 用户信息数据同步: copies the app profile into the IM user info of the logged-in account.
     */
    public static void handleUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.Name, userInfo.getNickname());
        fields.put(UserInfoFieldEnum.AVATAR, userInfo.getAvatar());
        fields.put(UserInfoFieldEnum.GENDER, userInfo.getGender());
        JSONObject extension = new JSONObject();
        try {
            extension.put(KEY_UID, userInfo.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fields.put(UserInfoFieldEnum.EXTEND, extension.toString());
        NIMClient.getService(UserService.class).updateUserInfo(fields);
    }

    /**
     * Answers from the copy on the device, else fetches it; the callback gets null when the account
     * has no info.
     */
    public static void fetchUserInfo(String account, FetchCallback callback) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null) {
            callback.onSuccess(info);
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        callback.onSuccess(result == null || result.isEmpty() ? null : result.get(0));
                    }
                });
    }

    /** The app uid kept in the user info's extension, or 0 when there is none. */
    public static int getUserUid(NimUserInfo info) {
        if (info == null || info.getExtension() == null) {
            return 0;
        }
        try {
            return (int) new JSONObject(info.getExtension()).optLong(KEY_UID);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isActivityGone(activity);
    }

    /** The app is in front: every chat counts as on screen. */
    public static void clearAllChattingAccount() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL,
                SessionTypeEnum.None);
    }

    /** The app went to the background: no chat is on screen. */
    public static void resetChattingAccount() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.None);
    }
}
