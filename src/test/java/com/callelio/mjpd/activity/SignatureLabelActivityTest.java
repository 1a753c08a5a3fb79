/*
 * Checks that text chosen on the signature and label screens reaches the server when the
 * edit-profile screen saves. open() taps a row on EditInfoActivity, takes the intent started for a
 * result and builds the target screen from it. hand() returns that screen's result code and intent
 * to the edit screen, since Robolectric does not pass results between activities it builds. Each
 * opened screen is kept so stop() can destroy it.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The signature and label screens, opened from the edit screen: what they return is saved with the profile. */
@RunWith(RobolectricTestRunner.class)
public class SignatureLabelActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    private <T extends Activity> T open(EditInfoActivity edit, int viewId, Class<T> type) {
        edit.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult consumes the intent, so each open() call sees only the
        // screen its own tap started.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        return keep(Robolectric.buildActivity(type, started.intent).setup());
    }

    private void hand(EditInfoActivity edit, Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric matches the pending request by the intent's component, so a new intent
        // naming the screen's class finds it.
        shadowOf(edit).receiveResult(new Intent(edit, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void signatureAndLabelsAreSavedWithTheProfile() throws InterruptedException {
        long uid = server.addUser("13900000083", "123456", "签名", 2);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000083", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        EditInfoActivity edit = keep(Robolectric.buildActivity(EditInfoActivity.class, new Intent().putExtra("gender", 2))
                .setup());
        // The profile loads asynchronously. Waiting for the nickname ensures the form holds the
        // server's data before any row is opened.
        SplashActivityTest.waitFor(() -> "签名".equals(edit.mNickName.getText().toString()));

        SignatureActivity leftAlone = open(edit, R.id.meet_introduction, SignatureActivity.class);
        // Backing out only finishes this first signature screen and nothing is handed back. A
        // second one is then opened for the real entry.
        leftAlone.findViewById(R.id.back).performClick();
        assertTrue(leftAlone.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        SignatureActivity signature = open(edit, R.id.meet_introduction, SignatureActivity.class);
        signature.mEtSignature.setText("  周末爬山  ");
        // The counter counts the untrimmed text: 4 characters plus 4 spaces give 8 of 20, while
        // the value handed back is trimmed.
        assertEquals("8/20", signature.mTvSignature.getText().toString());
        signature.mTvRight.performClick();
        hand(edit, signature);
        assertEquals("周末爬山", edit.mMeetIntroduction.getText());

        LabelActivity label = open(edit, R.id.meet_label, LabelActivity.class);
        label.mTvRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with no label selected is refused with this toast.
        assertEquals("请选择您的个性标签", ShadowToast.getTextOfLatestToast());
        String first = label.labels[0];
        label.mLvShape.getChildAt(0).findViewById(R.id.tv_label).performClick();
        // Tapping the first label view selects labels[0], which is counted as 1/6.
        assertEquals("1/6", label.mTvSelectedNum.getText().toString());
        label.mTvRight.performClick();
        hand(edit, label);
        assertEquals(first, edit.mLvLable.getData().get(0));

        // The rest of the form is filled before saving, and the city gets both its name and its
        // code as tag.
        edit.mAge.setText("25");
        edit.mProfession.setText("模特");
        edit.mMeetCity.setText("北京");
        edit.mMeetCity.setTag("110100");
        edit.mBtnRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivityTest.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("周末爬山", server.user(uid).get("signature").getAsString());
        assertTrue(server.user(uid).get("character").toString().contains(first));
    }
}
