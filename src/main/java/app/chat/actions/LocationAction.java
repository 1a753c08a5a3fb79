/*
 * Input-panel action that sends the user's current location as a chat message. onClick checks
 * location permissions first, then whether location services are on, and only when both pass asks
 * the location provider for a fix. When a check fails, a shared dialog is shown whose confirm
 * action either opens location settings or requests the permissions. The provider callback builds
 * a location message for the current account and session type and sends it.
 */
package app.chat.actions;

import android.Manifest;
import android.app.Activity;
import android.text.Html;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.MainDialog;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.nim.session.NimSessionHelper;
import app.ui.CancelableProgress;

import app.util2.LocationUtils;
import app.util2.PermissionRequester;

import com.yanzhenjie.permission.AndPermission;

/**
 * 位置
 */

public class LocationAction extends InputPlugin {

    public LocationAction() {
        super(R.mipmap.btn_weizhi, R.string.input_panel_location);
    }

    /**
     * Created on the first showGpsDialog call and reused after that; the confirm text is set only
     * at creation.
     */
    public MainDialog dialog;


    /**
     * mode selects the confirm action: 0 opens location settings and any other value starts the
     * permission request. The content and listener are replaced on every call, even while the
     * dialog is showing, so the latest mode wins; show is called only when the dialog is not yet
     * visible.
     */
    public final void showGpsDialog(final Activity activity, int res, final int mode) {
        if (dialog == null) {
            dialog = new MainDialog(activity);
            dialog.setConfirmText("去设置");
        }
        dialog.showContent(Html.fromHtml(activity.getString(res)));
        dialog.setListener(new CancelableProgress() {
            @Override
            public void onProgress(int progress) {
                if (mode == 0) {
                    LocationUtils.openLocationSettings(activity, 0);
                } else {
                    requestLocationAccess(activity);
                }
            }

            @Override
            public void cancel() {
            }
        });
        if (dialog.isShowing()) return;
        dialog.show();
    }

    /**
     * 发送地理位置消息
     */
    public final void sendCurrentLocation() {
        // With no location provider registered, nothing is sent.
        if (NimUIKitImpl.getLocationProvider() != null) {
            NimUIKitImpl.getLocationProvider()
                    .requestLocation(getActivity(), (longitude, latitude, address) -> {
                        // The provider callback passes longitude first, while the message builder
                        // takes latitude before longitude.
                        IMMessage message = MessageBuilder.createLocationMessage(getAccount(),
                                                                                 getSessionType(),
                                                                                 latitude,
                                                                                 longitude,
                                                                                 address);
                        //离线推送内容
                        message.setPushContent("给你发了一条消息");
                        sendMessage(message);
                    });

        }
    }

    public final void requestLocationAccess(Activity activity) {
        // No permission request is made for an activity that isActivityGone reports as gone.
        if (NimSessionHelper.isActivityGone(activity)) {
            return;
        }
        // The class name is passed as the key string to the permission requester.
        String postion = LocationAction.class.getName();
        PermissionRequester.requestPermissions(activity, postion,
                                               permissions -> {
                                               }, ignoreNames -> {
                    // Only when the permissions are always denied does the settings request start,
                    // with the argument 1.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, ignoreNames.toArray(new String[0]))) {
                        AndPermission.with(activity).runtime().setting().start(1);
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION,
                                               Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onClick() {
        // Permissions are checked before the location service state, so a user who lacks both sees
        // the permission dialog (mode 1) first.
        if (!AndPermission.hasPermissions(getActivity(),
                                              Manifest.permission.ACCESS_FINE_LOCATION,
                                              Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showGpsDialog(getActivity(), R.string.home_city_location_fail, 1);
            return;
        }
        boolean locationEnabled = LocationUtils.isLocationEnabled(getActivity());
        if (!locationEnabled) {
            showGpsDialog(getActivity(), R.string.home_city_location_gps_fail, 0);
            return;
        }
        sendCurrentLocation();

    }
}
