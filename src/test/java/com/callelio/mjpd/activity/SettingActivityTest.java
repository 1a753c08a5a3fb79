/*
 * Exercises the settings screen against a local server for a signed-in account: clearing the image
 * cache, the password and gesture rows, account deletion and logout. Each test signs in through
 * ApiService, opens SettingActivity visible and records it with keep(), so stop() can destroy
 * every opened screen. stop() also resets two static fields that outlive a test: the InputAction
 * channel cache and ClickThrottle's recent-call queue.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiService;
import app.ui.ClickThrottle;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LimitQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import channel.InputAction;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import user.UserManager;

/** Settings through the real screen: logging out clears the session and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        setChannelCache(null);
        // Replaces the queue of recent calls with an empty one of size 20, so calls recorded
        // during this test do not remain for the next.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    /**
     * InputAction keeps the channel in a private static field. Setting it to null by reflection
     * makes the next lookup read the channel again instead of reusing a cached value.
     */
    private static void setChannelCache(String value) throws Exception {
        Field f = InputAction.class.getDeclaredField("channel");
        f.setAccessible(true);
        f.set(null, value);
    }

    private void signIn(String phone, String password) throws InterruptedException {
        server.addUser(phone, password, "设置", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, password).subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    /**
     * Clicks post work to the main looper, and idling it runs that work before the test checks the
     * result.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearCacheShowsZeroAndToasts() throws InterruptedException {
        signIn("13900000034", "123456");
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        tap(activity, R.id.layout_clear);
        TextView size = activity.mLayoutClear.findViewById(R.id.tv_content);
        // The cache size is recomputed asynchronously, so the label is polled until it reads 0KB.
        SplashActivityTest.waitFor(() -> "0KB".equals(size.getText().toString()));
        assertEquals("0KB", size.getText().toString());
        assertEquals("已清除图片缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRowOpensSetPasswordAndRelabelsOnSuccess() throws InterruptedException {
        // An empty password gives an account that reports no password set. The row is therefore
        // labelled for setting one and passes isSetPasswd 0.
        signIn("13900000035", "");
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        TextView label = activity.mLayoutPassword.findViewById(R.id.tv_label);
        assertEquals("设置密码", label.getText().toString());
        tap(activity, R.id.layout_password);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("isSetPasswd", -1));
        // Handing RESULT_OK back to the settings screen relabels the row and marks the cached user
        // as having a password.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("修改密码", label.getText().toString());
        assertEquals(1, UserManager.getInstance().getUserByUid(KvStore.getLong("uid", 0L)).getIsSetPasswd());
    }

    @Test
    public void passwordRowChangesAPasswordWithoutTheCurrentOne() throws InterruptedException {
        signIn("13900000038", "123456");
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        tap(activity, R.id.layout_password);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("isSetPasswd", -1));
        // The intent with isSetPasswd 1 opens the set-password screen in change mode, where only
        // the new password is entered, twice.
        SetPasswordActivity screen = keep(Robolectric.buildActivity(SetPasswordActivity.class, started).setup());
        ((EditText) screen.findViewById(R.id.et_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_password_again)).setText("654321");
        tap(screen, R.id.bt_comform);
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000038", "654321").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        assertTrue(done[0]);
    }

    @Test
    public void gestureRowOpensTheLockScreen() throws InterruptedException {
        signIn("13900000036", "123456");
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        tap(activity, R.id.layout_gesture_password);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The from extra tells the lock screen it was opened from settings.
        assertEquals(AppLockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SettingActivity", started.getStringExtra("from"));
    }

    @Test
    public void deleteAccountOnItsChannelClearsTheSessionAndOpensLogin() throws Exception {
        // Builds an APK whose only entry is a META-INF channel marker and points the application's
        // sourceDir at it. After the cache is cleared, the channel is read from this file, and on
        // this channel the delete-account button is shown.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel_yinyuehuawei"));
            zip.closeEntry();
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        setChannelCache(null);
        signIn("13900000037", "123456");
        long uid = server.uidOf("13900000037");
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_logoff).getVisibility());
        tap(activity, R.id.btn_logoff);
        // The confirm tap sends the deletion request, whose completion starts the login screen.
        // Polling peekNextStartedActivity waits for that intent without consuming it.
        activity.cancelAccountDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", KvStore.getString("token"));
        assertNull(server.tokenOf(uid));
        // uidOf gives 0 for a phone the server no longer holds.
        assertEquals(0, server.uidOf("13900000037")); // the phone and its password log in no more
        assertTrue(apk.delete());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws InterruptedException {
        server.addUser("13900000032", "123456", "设置", 0);
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000032", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // Read before logout, because logout resets the stored uid to 0.
        long uid = KvStore.getLong("uid", 0L);
        SettingActivity activity = keep(Robolectric.buildActivity(SettingActivity.class).setup().visible());
        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog exists only after the logout click has been run on the looper.
        activity.logoutDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", KvStore.getString("token"));
        assertEquals(0L, KvStore.getLong("uid", 0L));
        assertNull(UserManager.getInstance().getUserInfo(uid));
        assertNull(server.tokenOf(uid));
    }
}
