package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The income screen through the real screen: withdrawable coins, withdraw only once an account is bound, customer service. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {
    private BackendStandIn server;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomeShowsCoinsAndWithdrawsOnceBound() throws InterruptedException {
        long uid = server.addUser("13900000075", "123456", "收入", 1);
        server.addCoins(uid, 300);
        server.useInviteCode(uid, server.uidOf("13800000001"));
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000075", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class).setup().visible().get();
        SplashActivityTest.waitFor(() -> activity.wallet != null);
        assertEquals("300", activity.mTvCoin.getText().toString());
        tap(activity.findViewById(R.id.btn_withdraw));
        assertEquals("请先填写支付宝帐号", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.ll_aliAccount));
        activity.bindAlipayDialog.mEtAccount.setText("in@b.cn");
        activity.bindAlipayDialog.mEtName.setText("王五");
        tap(activity.bindAlipayDialog.findViewById(R.id.confirm));
        SplashActivityTest.waitFor(() -> "绑定支付宝帐号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("in@b.cn(王五)", activity.mTvAliAccount.getText().toString());
        tap(activity.findViewById(R.id.btn_withdraw));
        assertEquals(WithdrawCashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(activity.mTvService);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(-4L, chat.getLongExtra("uid", 0L));
    }
}
