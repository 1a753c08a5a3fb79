/*
 * Drives SplashActivity against a local server through the privacy dialog and each screen it
 * routes to. start() clears the stored agreement, session, lock and ad keys, UserManager and
 * GestureLockManager's key file, so each test begins as a first run. A test that needs a session
 * calls signIn(), which also marks the agreement accepted. route() opens a splash and reports
 * which activity it started. The other screen tests also use waitFor to wait for asynchronous
 * work.
 */
package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import api.ApiService;
import app.util2.GestureLockManager;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.widget.LockPatternView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import user.UserManager;

/** The splash through the real screen against the backend stand-in: the agreement and each route. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        for (String key : new String[]{"UserAgreement", "token", "uid", "AppLock", "SplashAdvertising"}) {
            KvStore.getMmkv().removeValueForKey(key);
        }
        UserManager.getInstance().clear();
        GestureLockManager.keyFile = null;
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

    /**
     * Polls up to 60 times, idling the main looper and sleeping 50 ms between checks, so it gives
     * up after about three seconds. It returns silently either way, and the caller's assertion
     * reports any failure.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Logs in through the app's own call, as the login screen does; invited users have a code. */
    private void signIn(boolean invited) throws InterruptedException {
        String phone = "13900000011";
        long uid = server.addUser(phone, "123456", "测试", 1);
        if (invited) {
            // Links the new account to the inviter the server holds for that other phone. Without
            // this link, the splash routes to the invitation-code screen.
            server.useInviteCode(uid, server.uidOf("13800000001"));
        }
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(b -> done[0] = true);
        waitFor(() -> done[0]);
        // Stored after login so the splash skips the privacy dialog and routes at once.
        KvStore.putBoolean("UserAgreement", true);
    }

    private String route() throws InterruptedException {
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // A null result means nothing was started within waitFor's time.
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void firstRunAgreementIsStoredAndGoesOnToLogin() throws IOException, InterruptedException {
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        assertTrue(splash.privacyDialog.isShowing());
        Spanned text = (Spanned) ((TextView) splash.privacyDialog.findViewById(R.id.tv_content)).getText();
        ForegroundColorSpan[] titles = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The agreement titles are the coloured spans, in text order: first the service agreement,
        // then the privacy policy.
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(titles[0]), text.getSpanEnd(titles[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(titles[1]), text.getSpanEnd(titles[1])).toString());
        // before the global config names them, the links open the pages under the API's address
        KvStore.getMmkv().removeValueForKey("urlPact");
        KvStore.getMmkv().removeValueForKey("urlPolicy");
        // Each clickable span must start a page whose protocol extra is a URL the server answers
        // with an HTML heading.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(splash.privacyDialog.findViewById(R.id.tv_content));
            assertServed(shadowOf(splash).getNextStartedActivity().getStringExtra("protocol"));
        }
        // Confirming stores the agreement and, since there is no session, routes to login.
        splash.privacyDialog.findViewById(R.id.bt_confirm).performClick();
        assertTrue(KvStore.getBoolean("UserAgreement", false));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // the agreement and privacy pages the global config named are served
        for (String page : new String[]{"urlPact", "urlPolicy"}) {
            assertServed(KvStore.getString(page));
        }
    }

    @Test
    public void eachRedTitleOpensItsOwnPageUpToItsLastCharacter() {
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        TextView content = splash.privacyDialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ForegroundColorSpan[] titles = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        int[] pages = {R.string.user_center_user_agreement, R.string.user_center_user_conceal};
        for (int i = 0; i < titles.length; i++) {
            // a tap on a character reaches the links at its offset, as LinkMovementMethod looks them up
            int last = text.getSpanEnd(titles[i]) - 1;
            // A zero-length range at the last character finds the link spans covering it. Exactly
            // one must match, so each link reaches its title's end and does not overlap the other.
            ClickableSpan[] links = text.getSpans(last, last, ClickableSpan.class);
            assertEquals(1, links.length);
            links[0].onClick(content);
            // Page titles follow the pages array, so titles[i] must open the i-th page.
            assertEquals(splash.getString(pages[i]), shadowOf(splash).getNextStartedActivity().getStringExtra("title"));
        }
    }

    private static void assertServed(String page) throws IOException {
        // Fetches the URL and expects its body to contain a closing h1 tag.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("</h1>"));
        }
    }

    @Test
    public void disagreeClosesWithoutRouting() {
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        splash.privacyDialog.findViewById(R.id.tv_cancel).performClick();
        // Cancelling closes the splash without storing consent or starting any screen.
        assertTrue(splash.isFinishing());
        assertFalse(KvStore.getBoolean("UserAgreement", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void clipboardInviteCodeIsKeptOnResume() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds a channel value between the colon and '#' and the parent id after it. The
        // splash reads the clip when resumed: parentId gets 42, the raw channel part is stored,
        // and ApiService.channel is set to the value the assertion names.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "yinyin:eWlueXVlMg==#42"));
        keep(Robolectric.buildActivity(SplashActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, KvStore.getInt("parentId", 0));
        assertEquals("eWlueXVlMg==", KvStore.getString("channel"));
        assertEquals("yinyue2", ApiService.channel);
    }

    @Test
    public void sessionGoesToMain() throws InterruptedException {
        signIn(true);
        // An invited, complete session with no lock saved routes to MainActivity.
        assertEquals(MainActivity.class.getName(), route());
    }

    @Test
    public void gestureLockGoesToAppLock() throws InterruptedException {
        signIn(true);
        // Saving a pattern, here four cells, makes the lock screen take priority over the main
        // screen.
        new GestureLockManager().savePattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1),
                LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        assertEquals(AppLockActivity.class.getName(), route());
    }

    @Test
    public void incompleteProfileGoesToPerfectInfo() throws InterruptedException {
        signIn(true);
        // Marking the cached user incomplete is enough to route to the profile-completion screen.
        UserManager.getInstance().getUserInfo().setIsComplete(0);
        assertEquals(PerfectInfoActivity.class.getName(), route());
    }

    @Test
    public void missingInviteCodeGoesToInvitationCode() throws InterruptedException {
        signIn(false);
        assertEquals(InvitationCodeActivity.class.getName(), route());
    }

    @Test
    public void dailyAdCountsDownAndATapOpensItsPageOnlyOnceADay() throws InterruptedException {
        signIn(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is enough for the ad image to load and show.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The ad is configured with its image, its page and a 3-second countdown.
        server.setOpenConfig(server.putFile("ad/splash.png", png.toByteArray()), "https://ad.example/page", 3);
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class).setup());
        waitFor(() -> splash.mIvAdvertising.getVisibility() == View.VISIBLE);
        assertEquals("跳过 3", splash.mTvSkip.getText().toString());
        // One second of looper time lowers the countdown from 3 to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 2", splash.mTvSkip.getText().toString());
        splash.mIvAdvertising.performClick();
        // the page opens on top of the routed screen: both started together, the last on top
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ad.example/page", web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes once it has routed.
        assertTrue(splash.isFinishing());
        // the same day: routed at once, no ad and no countdown (the looper's clock stands still)
        assertEquals(MainActivity.class.getName(), route());
    }
}
