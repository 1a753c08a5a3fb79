package com.callelio.mjpd.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.UserInfo;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlacklistAdapterTest {

    private String optionText(BlacklistAdapter adapter) {
        FrameLayout parent = new FrameLayout(adapter.context);
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.getView(R.id.option)).getText().toString();
    }

    // The row's button label is the state BlacklistActivity reads: unblocked rows offer blocking
    // again, and a new list drops the old marks.
    @Test
    public void rowLabelFollowsUnblockAndReblock() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        BlacklistAdapter adapter = new BlacklistAdapter(context);
        UserInfo user = new UserInfo();
        user.setUid(7L);
        user.setGender(1);
        adapter.setNewData(new ArrayList<>(Collections.singletonList(user)));
        String del = context.getString(R.string.blacklist_del);
        assertEquals(del, optionText(adapter));

        adapter.addBlocked((long) 7, 0);
        assertEquals("对她屏蔽", optionText(adapter));

        adapter.setNewData(new ArrayList<>(Collections.singletonList(user)));
        assertEquals(del, optionText(adapter));
    }
}
