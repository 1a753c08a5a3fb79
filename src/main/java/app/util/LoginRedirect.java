package app.util;

import android.app.Activity;
import android.content.Intent;

import com.callelio.mjpd.App;
import com.callelio.mjpd.activity.LoginActivity;

/**
 * Sends the user back to the login screen: opens it, then closes every open screen.
 */
public final class LoginRedirect {
    public static void redirectToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        App.finishAllActivities(activity);
    }
}
