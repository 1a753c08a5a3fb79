package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppraiseDialogTest {

    private static UserCenter.CommentTabBean tab(String text, int num) {
        UserCenter.CommentTabBean bean = new UserCenter.CommentTabBean();
        bean.setTab(text);
        bean.setNum(num);
        return bean;
    }

    @Test
    public void showsEachReceivedTabWithItsCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyAppraiseDialog dialog = new MyAppraiseDialog(activity, Arrays.asList(tab("温柔", 3), tab("守时", 12)), new UserInfo());
        dialog.show();

        assertEquals(View.VISIBLE, dialog.llReceiveTab.getVisibility());
        assertEquals(View.INVISIBLE, dialog.tvEmptyReceiveTab.getVisibility());
        assertEquals(2, dialog.receiveTab.getChildCount());
        View second = dialog.receiveTab.getChildAt(1);
        assertEquals("守时", ((TextView) second.findViewById(R.id.tv_appraise)).getText().toString());
        assertEquals("12", ((TextView) second.findViewById(R.id.tv_number)).getText().toString());
    }
}
