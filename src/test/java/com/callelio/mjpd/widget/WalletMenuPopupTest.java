package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.callelio.mjpd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallet's menu: "余额转币" asks for the conversion and "明细" for the bill, and either closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class WalletMenuPopupTest {

    @Test
    public void menuReportsTheChosenActionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        WalletMenuPopup popup = new WalletMenuPopup(activity);
        popup.setListener(new WalletMenuPopup.AccountActionListener() {
            @Override
            public void onAccountDetail() {
                chosen.add("detail");
            }

            @Override
            public void onAccountChange() {
                chosen.add("change");
            }
        });
        View anchor = activity.getWindow().getDecorView();
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_accountChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());

        popup.showAsDropDown(anchor);
        // ButterKnife's debouncing listener lets one click through per frame
        shadowOf(Looper.getMainLooper()).idle();
        popup.getContentView().findViewById(R.id.tv_accountDetail).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables the debounce, which a later test's first click needs
        assertEquals(2, chosen.size());
        assertEquals("change", chosen.get(0));
        assertEquals("detail", chosen.get(1));
    }
}
