package com.callelio.mjpd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callelio.mjpd.bean.UsersBean;
import com.callelio.mjpd.bean.YunInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util2.KvStore;

@RunWith(RobolectricTestRunner.class)
public class HelloDialogTest {

    private static UsersBean.UserInfoBean user(String accid, String text, boolean selected) {
        UsersBean.UserInfoBean bean = new UsersBean.UserInfoBean();
        YunInfo yun = new YunInfo();
        yun.setAccid(accid);
        bean.setYunInfo(yun);
        bean.setChatContent(text);
        bean.setSelect(selected);
        return bean;
    }

    private static List<IMMessage> sessionOf(String accid) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(accid, SessionTypeEnum.P2P, 0);
        List<IMMessage>[] found = new List[1];
        MessageStore.getInstance().queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        found[0] = result;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    @Test
    public void greetsTheSelectedUsersAndSkipsTheOthers() {
        MessageStore.getInstance().reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HelloDialog dialog = new HelloDialog(activity);
        List<UsersBean.UserInfoBean> users = new ArrayList<>();
        users.add(user("acc_a", "你好呀", true));
        users.add(user("acc_b", "在吗", true));
        UsersBean bean = new UsersBean();
        bean.setUserInfo(users);
        dialog.setUserData(bean, 1000L);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the second avatar deselects it.
        dialog.mRecycler.measure(0, 0);
        dialog.mRecycler.layout(0, 0, 900, 400);
        dialog.mRecycler.getChildAt(1).performClick();
        long before = System.currentTimeMillis();
        dialog.mConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, sessionOf("acc_a").size());
        assertEquals("你好呀", sessionOf("acc_a").get(0).getContent());
        assertTrue(sessionOf("acc_b").isEmpty());
        assertTrue(KvStore.getLong("showHelloTime", 0L) >= before + 1000L);
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
    }
}
