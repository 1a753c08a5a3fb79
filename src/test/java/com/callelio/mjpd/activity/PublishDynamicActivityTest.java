package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import api.ApiService;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import app.ui.ClickThrottle;
import com.callelio.mjpd.bean.LimitQueue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/**
 * Publishing a post through the publish screen (a VIP man publishes free; a non-VIP man pays the fee in coins);
 * an empty one is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {
    private BackendStandIn server;
    /** The test's screen: visible, so destroyed after the test (else it lays out in the next test's set-up). */
    private ActivityController<PublishDynamicActivity> controller;
    /**
     * Uid of the signed-in account, used to count its posts and read its coin balance.
     */
    private long me;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
        me = server.addUser("13900000051", "123456", "小明", 0);
        server.setVip(me, true);
        boolean[] done = new boolean[1];
        // The nested subscribe runs the config fetch only after login succeeds, and done is set
        // only when both have finished.
        ApiService.getInstance().loginByPassword("13900000051", "123456").subscribe(b -> ApiService.getInstance()
                .fetchGlobalConfig().subscribe(g -> done[0] = true));
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        // Guarded because controller stays null if a test fails before building its screen.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    @Test
    public void textPostIsPublished() throws InterruptedException {
        PublishDynamicActivity screen = (controller = Robolectric.buildActivity(PublishDynamicActivity.class).setup()).get();
        screen.etPublishInstruction.setText("今天天气很好");
        screen.findViewById(R.id.tv_publilsh_sure).performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        // Result code 1 is what the screen sets on a successful publish before finishing.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(1, server.postCount(me));
        assertEquals(screen.getString(R.string.publish_suceess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragTakenOverByTheFormLeavesTheSwitchAsItWas() throws InterruptedException {
        PublishDynamicActivity screen = (controller = Robolectric.buildActivity(PublishDynamicActivity.class).setup()).get();
        // the finger lands on the switch, then the scrolling form takes the drag and cancels it
        screen.svPublishForbid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A down then a cancel on the switch: a cancelled gesture must not toggle it, so
        // commentStatus keeps its initial 1.
        screen.svPublishForbid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        screen.etPublishInstruction.setText("今天天气很好");
        screen.findViewById(R.id.tv_publilsh_sure).performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals("1", server.lastForm("/n3/yjvmv/wqfvlbs").get("commentStatus"));
    }

    @Test
    public void emptyPostIsRefused() {
        PublishDynamicActivity screen = (controller = Robolectric.buildActivity(PublishDynamicActivity.class).setup()).get();
        // The button's handler, past its one-second repeat guard (the other test taps the same id).
        screen.submitPublish();
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, server.postCount(me));
    }

    @Test
    public void photosAreUploadedAndPostedWithTheSwitches() throws Exception {
        // the uploader and its storage client are singletons built against whichever stand-in ran first
        api.ImageUploader.instance = null;
        // Built anew so this test's uploads go through a client made now instead of one left by an
        // earlier test.
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;
        PublishDynamicActivity screen = (controller = Robolectric.buildActivity(PublishDynamicActivity.class).setup().visible()).get();
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // The grid's first cell starts the picker activity; its started intent is answered below
        // instead of running the picker.
        screen.rcvPublishPhotos.getChildAt(0).findViewById(R.id.iv_itme_picture).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Each file's bytes are its own name, so an uploaded body can be matched back to the file
        // it came from.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = tmp.newFile(name);
            Files.write(file.toPath(), name.getBytes("UTF-8"));
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            picked.add(media);
        }
        // Returns RESULT_OK with the two files packed by the picker library's own result helper,
        // as the picker would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
        // Two picks make photos hold 3 entries, one more than picked, so the wait counts that
        // extra item.
        SplashActivityTest.waitFor(() -> screen.photos.size() == 3);
        // An UP with no DOWN before it is expected to flip the comment switch, so this form's
        // commentStatus becomes 0.
        screen.svPublishForbid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.etPublishInstruction.setText("两张照片");
        screen.findViewById(R.id.tv_publilsh_sure).performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(1, server.postCount(me));
        Map<String, String> form = server.lastForm("/n3/yjvmv/wqfvlbs");
        assertEquals("0", form.get("commentStatus"));
        assertEquals("1", form.get("genderStatus"));
        String[] urls = form.get("img").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            String content = new String(server.file(url.replaceAll(".*/standin/", "")), "UTF-8");
            assertTrue(content, content.equals("a.jpg") || content.equals("b.jpg"));
        }
    }

    @Test
    public void nonVipManPaysTheFeeWithCoins() throws InterruptedException {
        // Not VIP, with 200 coins and a fee of 120 passed as the intent extra, so the balance
        // should end at 200 − 120 = 80.
        server.setVip(me, false);
        server.addCoins(me, 200);
        PublishDynamicActivity screen = (controller = Robolectric.buildActivity(PublishDynamicActivity.class,
                new Intent().putExtra("fee", 120)).setup()).get();
        assertEquals("非会员发布动态需支付120金币，会员免费", screen.tvPublilshCostTips.getText().toString());
        screen.etPublishInstruction.setText("付费动态");
        screen.findViewById(R.id.tv_publilsh_sure).performClick();
        SplashActivityTest.waitFor(() -> screen.personalPayDialog != null);
        TextView pay = screen.personalPayDialog.findViewById(R.id.confirm2);
        // The dialog shows the fee as a decimal, 120.0.
        assertEquals("付费发布(120.0金币)", pay.getText().toString());
        // No post exists until the payment is confirmed.
        assertEquals(0, server.postCount(me));
        pay.performClick();
        // Paying opens a second dialog whose confirm text changes asynchronously; it is tapped
        // only once it reads 确认支付.
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm);
        SplashActivityTest.waitFor(() -> "确认支付".equals(confirm.getText().toString()));
        confirm.performClick();
        SplashActivityTest.waitFor(screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals(1, server.postCount(me));
        assertEquals(80, server.user(me).get("virtualCurrency").getAsInt());
    }
}
