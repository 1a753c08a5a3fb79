/*
 * Checks DailyLimitRule against Robolectric's ConnectivityManager shadow. A rule built with 3
 * allows uploads on mobile until its count reaches 3, and allows them again once Wi-Fi is active.
 * A rule built with false refuses on mobile.
 */
package app.db.orm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DailyLimitRuleTest {

    /**
     * Makes a connected network of the given type the active one, which is what the rule consults.
     */
    static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void uploadsStopAtTheDailyCountOnMobileButNotOnWifi() {
        Context context = RuntimeEnvironment.getApplication();
        network(context, ConnectivityManager.TYPE_MOBILE);
        DailyLimitRule rule = new DailyLimitRule(context, true, 0, 3, "uploads", 0);
        assertTrue(rule.isAllowed());
        // After adding 2 it still allows; adding 1 more reaches 3 and it refuses, so the limit is
        // hit when the count equals 3.
        rule.addCount(2);
        assertTrue(rule.isAllowed());
        rule.addCount(1);
        assertFalse(rule.isAllowed());
        // On Wi-Fi the same exhausted rule allows again.
        network(context, ConnectivityManager.TYPE_WIFI);
        assertTrue(rule.isAllowed());
        // a disabled rule blocks off Wi-Fi
        network(context, ConnectivityManager.TYPE_MOBILE);
        assertFalse(new DailyLimitRule(context, false, 0, 3, "other", 0).isAllowed());
    }
}
