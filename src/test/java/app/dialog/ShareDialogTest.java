/*
 * Opens ShareDialog on a plain Activity with a stored uid and share config. It checks the title
 * and the uid-tagged link, then taps the WeChat button with no WeChat installed and checks for the
 * warning toast and that the dialog closes.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callelio.mjpd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util2.KvStore;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<Activity> controller;

    @After
    public void stop() {
        // Lifecycle steps run in order: pause, stop, destroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void sharingWithoutWeChatTellsTheUserAndCloses() {
        // The uid and config are stored before the dialog is built, and the fields checked right
        // after construction already hold their values.
        KvStore.putLong("uid", 42L);
        KvStore.putString("shareConfig", "{\"title\":\"来约会\",\"content\":\"遇见\",\"url\":\"http://127.0.0.1/s.html\"}");
        Activity activity = (controller = Robolectric.buildActivity(Activity.class).setup()).get();
        ShareDialog dialog = new ShareDialog(activity);
        assertEquals("来约会", dialog.title);
        // The stored link gets shareUid=42 appended as a query parameter.
        assertEquals("http://127.0.0.1/s.html?shareUid=42", dialog.url);
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_wechat).performClick();
        // Running the main looper lets the click's posted work and the toast happen before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The test environment has no WeChat installed, so the warning toast is shown.
        assertEquals("您还未安装微信，无法使用微信分享！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
