package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goddess video step through the real screen: a picked video under 10 s is refused. */
@RunWith(RobolectricTestRunner.class)
public class GoddessAuthenticationActivityTest {

    @Test
    public void videoShorterThanTenSecondsIsRefused() {
        GoddessAuthenticationActivity activity = Robolectric.buildActivity(GoddessAuthenticationActivity.class).setup().get();
        activity.mIvUpload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();

        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/DCIM/short.mp4");
        media.setDuration(8000);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        assertEquals("女神认证视频不能小于10秒，请重新录制！", ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(activity.videoPath));
        assertEquals("上传", activity.mTvUpload.getText().toString());
    }
}
