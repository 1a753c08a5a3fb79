/*
 * Runs the app from its launcher activity, as a phone does, and saves each screen reached as a
 * PNG. The backend is a local server created once for the run. Before each test the shared server
 * is created if needed and the session and agreement keys are cleared, so every test starts as a
 * first launch. newUser goes from the splash through the agreement dialog to login. signedInUser
 * signs in first, then goes from the splash to the main screen and captures each of its five tabs.
 * The helpers launch, wait, idle the main looper and draw views into bitmaps.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import api.ApiClient;
import api.ApiService;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.App;
import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host creates App from the manifest and opens the launcher activity, as a
 * phone does, against the backend stand-in; each screen reached is saved as a PNG under
 * target/start/. Run with {@code mvn -B -q test -Dtest=StartRun}; the normal test run skips it
 * (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /** One stand-in for the run: the app is pointed at it before its first request. */
    private static BackendStandIn server;

    @Before
    public void startServer() {
        // The server field is static and built only once, so ApiClient.baseUrl is set once, before
        // the app's first request, and every test uses the same server.
        if (server == null) {
            server = BackendStandIn.plainHttp().start();
            ApiClient.baseUrl = server.baseUrl();
        }
        new File("target/start").mkdirs();
        // Removing these keys clears the agreement flag, the session and the app lock, so the
        // splash behaves as on a first run; signedInUser sets the agreement again itself.
        for (String key : new String[]{"UserAgreement", "token", "uid", "AppLock"}) {
            KvStore.getMmkv().removeValueForKey(key);
        }
    }

    /** A new user: splash, the agreement dialog, agree, the login screen. */
    @Test
    public void newUser() throws Exception {
        SplashActivity splash = launch();
        shot(splash.getWindow().getDecorView(), "1-splash");
        // The dialog exists only while the agreement is not stored, which the set-up ensured.
        assertNotNull("the agreement dialog on first run", splash.privacyDialog);
        shot(splash.privacyDialog.getWindow().getDecorView(), "2-agreement");

        // Confirming stores the agreement and makes the splash start the next screen, which
        // nextStarted picks up.
        splash.privacyDialog.findViewById(R.id.bt_confirm).performClick();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the intent the splash started, so it receives the same
        // extras.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle();
        shot(login.getWindow().getDecorView(), "3-login");
    }

    /** A user with a session the stand-in knows: splash, then main and each of its tabs. */
    @Test
    public void signedInUser() throws Exception {
        // With the agreement already stored, the splash skips the dialog.
        KvStore.putBoolean("UserAgreement", true);
        String phone = "13900000077";
        long uid = server.addUser(phone, "123456", "小满", 1);
        // Links the new user to the invite code of an existing account, which the server must
        // already know.
        server.useInviteCode(uid, server.uidOf("13800000001"));
        boolean[] done = new boolean[1];
        // On an error the trace is printed and the flag stays false, so the assertion after the
        // wait fails.
        ApiService.getInstance().loginByPassword(phone, "123456").subscribe(bean -> done[0] = true, Throwable::printStackTrace);
        waitFor(() -> done[0]);
        assertTrue("logged in at the stand-in", done[0]);

        SplashActivity splash = launch();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is never met makes waitFor run all 40 rounds, about 2 seconds of idling
        // and sleeping, which gives the screen's asynchronous loads time to finish.
        waitFor(() -> false);
        String[] names = {"4-main-home", "5-main-play", "6-main-plaza", "7-main-messages", "8-main-me"};
        for (int tab = 0; tab < names.length; tab++) {
            // Tab indexes 0 to 4 match the five file names, and each tab gets the same settling
            // time before it is saved.
            main.selectTab(tab);
            waitFor(() -> false);
            shot(main.getWindow().getDecorView(), names[tab]);
        }
    }

    /** The launcher activity of the manifest, started as the home screen starts it. */
    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("the manifest's application is App", app instanceof App);
        // The launch intent comes from the manifest, so the assertions below also check which
        // class the manifest declares as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("a launcher activity in the manifest", launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle();
        return splash;
    }

    private static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls until the activity has started something. getNextStartedActivity removes the
        // intent it returns, so each intent is seen only once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("a next screen", next[0]);
        return next[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 40 rounds of 50 ms, about 2 seconds. It returns early once the condition holds
        // and doesn't fail on timeout; the callers' assertions do that.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void shot(View root, String name) throws Exception {
        // A view that has never been laid out, such as a dialog's window, is measured at 1080
        // pixels wide and at most 1920 tall, so the bitmap below isn't zero-sized.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // The view is drawn at its own size into an ARGB_8888 bitmap and written as a PNG named
        // after the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved target/start/" + name + ".png");
    }
}
