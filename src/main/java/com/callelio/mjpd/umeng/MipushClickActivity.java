/*
 * Acts as the landing screen for a tapped push notification. onCreate shows a layout. When the
 * base class hands over the message in onMessage, the activity reads the current user from
 * UserManager, forwards to exactly one screen and then closes itself.
 */
package com.callelio.mjpd.umeng;

import android.content.Intent;
import android.os.Bundle;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.InvitationCodeActivity;
import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PerfectInfoActivity;
import com.callelio.mjpd.bean.UserInfo;
import com.umeng.message.UmengNotifyClickActivity;

import user.UserManager;

public class MipushClickActivity extends UmengNotifyClickActivity {
    /**
     * Starts the given activity and then finishes this one, so pressing back from the target does
     * not return to this relay screen.
     */
    public void navigateTo(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        intent.getStringExtra("body");
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Open the first unfinished onboarding step, otherwise the main screen
        if (userInfo == null) {
            navigateTo(LoginActivity.class);
            return;
        }
        if (userInfo.getIsComplete() == 0) {
            navigateTo(PerfectInfoActivity.class);
            return;
        }
        // The checks run in order, so a user whose getIsComplete and getIsVerifyCode both return 0
        // lands on PerfectInfoActivity, not InvitationCodeActivity.
        if (userInfo.getIsVerifyCode() == 0) {
            navigateTo(InvitationCodeActivity.class);
            return;
        }
        navigateTo(MainActivity.class);
    }
}
