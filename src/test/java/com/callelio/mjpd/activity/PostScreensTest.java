package com.callelio.mjpd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.bean.LikeListBean;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.DynamicFragment;
import com.callelio.mjpd.message.chat.activity.ChatMessageActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** Who liked a post, its applicants, reporting it, and "my posts" with its publish button. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    private BackendStandIn server;
    /** Every screen a test opens: visible, so each is destroyed after the test (else it lays out in the next test's set-up). */
    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Uid of the account signed in by start; posts added for it appear under my posts, and the
     * like list compares its gender of 0 with each liker's.
     */
    private long me;

    @Before
    public void start() throws InterruptedException {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        UserManager.getInstance().clear();
        me = server.addUser("13900000111", "123456", "阿文", 0);
        // The login callback runs asynchronously; the one-element array lets the lambda flag
        // completion and waitFor polls it, so no test body starts signed out.
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000111", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    @After
    public void stop() {
        // Runs the lifecycle in order for each kept screen; visible screens left alive would still
        // lay out during the next test's set-up.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
        // A fresh 20-entry queue forgets the clicks made here, so the next test's first tap on the
        // same id isn't treated as a repeat.
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /**
     * Records the controller for tear-down and returns its activity; any screen that is made
     * visible should be opened through this.
     */
    private <T extends Activity> T keep(ActivityController<T> screen) {
        opened.add(screen);
        return screen.get();
    }

    /**
     * Builds a like-list entry with only uid, nickname and gender set, enough for the rows to bind
     * and for the gender check on tap.
     */
    private static LikeListBean liker(long uid, String name, int gender) {
        LikeListBean b = new LikeListBean();
        b.setUid(uid);
        b.setNickname(name);
        b.setGender(gender);
        return b;
    }

    /**
     * Robolectric does no real layout pass, so without this measure and layout the RecyclerView
     * binds no rows and findViewHolderForAdapterPosition has nothing to return.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void likersOfTheOtherGenderOpenTheirProfile() {
        ArrayList<LikeListBean> likes = new ArrayList<>();
        // Row 0 has gender 1 and row 1 gender 0; the signed-in user is gender 0, so row 1 is
        // refused with a toast and row 0 opens the profile.
        likes.add(liker(server.uidOf("13800000001"), "林小雨", 1));
        likes.add(liker(server.uidOf("13800000003"), "陈默", 0));
        GiveListActivity screen = keep(Robolectric.buildActivity(GiveListActivity.class,
                new Intent().putParcelableArrayListExtra("give_list", likes)).setup());
        layout(screen.rlGiveList);
        screen.rlGiveList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idles the main looper so the toast posted by the click exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.sorry_to_see_other_men_info), ShadowToast.getTextOfLatestToast());
        screen.rlGiveList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((int) server.uidOf("13800000001"), next.getIntExtra("uid", 0));
    }

    /** My posts' list, once it shows a post. */
    private static DynamicFragment myPosts(MyDynamicActivity screen) throws InterruptedException {
        DynamicFragment[] list = new DynamicFragment[1];
        // Polls every child fragment of the activity's fragments until one is a DynamicFragment
        // whose adapter holds at least one post; the list fills asynchronously, so the fragment
        // can exist while still empty.
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // Keeps the earlier match when this child doesn't qualify, so a later
                    // non-matching child can't reset the result to null.
                    list[0] = c instanceof DynamicFragment && ((DynamicFragment) c).adapter.getData().size() > 0 ? (DynamicFragment) c : list[0];
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void myPostOpensItsApplicantsAndContactOpensChat() throws InterruptedException {
        long her = server.uidOf("13800000001");
        // One post by the signed-in user with one applicant, so its row should read 查看报名(1) and
        // the applicant list should hold exactly that one user.
        int post = server.addPost(me, "周末爬山");
        server.apply(post, her);
        MyDynamicActivity mine = keep(Robolectric.buildActivity(MyDynamicActivity.class).setup().visible());
        RecyclerView posts = myPosts(mine).mPrlAppointmentList.getRecyclerView();
        layout(posts);
        TextView signUp = posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_signUp);
        assertEquals("查看报名(1)", signUp.getText().toString());
        signUp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent applicants = shadowOf(mine).getNextStartedActivity();
        // The post id reaches the applicants screen as the int extra plazaId, and that same intent
        // then builds ApplyDetailActivity.
        assertEquals(post, applicants.getIntExtra("plazaId", 0));
        ApplyDetailActivity screen = keep(Robolectric.buildActivity(ApplyDetailActivity.class, applicants).setup());
        // Applicants load asynchronously, so the wait for exactly one entry comes before checking
        // that the empty-state view is hidden.
        SplashActivityTest.waitFor(() -> screen.applyList.size() == 1);
        assertEquals(View.GONE, screen.llAppointmentNodatas.getVisibility());
        layout(screen.prlApplyList);
        screen.prlApplyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_contact).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), next.getComponent().getClassName());
        // Chat receives the uid as a long extra, unlike the profile screen's int extra.
        assertEquals(her, next.getLongExtra("uid", 0));
    }

    @Test
    public void reportSendsTheTappedReasonAndText() throws InterruptedException {
        int post = server.postIds(server.uidOf("13800000001")).get(0);
        // Resolving by class name through the package manager checks that ReportActivity is
        // declared in the manifest, not just constructible.
        Intent declared = new Intent().setClassName("com.callelio.mjpd", ReportActivity.class.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(declared, 0));
        ReportActivity screen = keep(Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("plazaId", post)
                .putExtra("uid", (int) server.uidOf("13800000001"))).setup());
        RecyclerView reasons = screen.findViewById(R.id.rv_list);
        // The reason list fills asynchronously; four reasons are expected before layout.
        SplashActivityTest.waitFor(() -> reasons.getAdapter().getItemCount() == 4);
        layout(reasons);
        // Taps the second row with a down/up pair 50 ms apart at a point 5 px inside its top, sent
        // to the RecyclerView itself; the form's content is then expected to be 1.
        View second = reasons.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float y = second.getTop() + 5;
        reasons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        reasons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ((EditText) screen.findViewById(R.id.et_input_message)).setText(" 广告刷屏 ");
        screen.findViewById(R.id.btn_right).performClick();
        // The screen finishes once the report is sent, so waiting for finishing waits for the
        // request.
        SplashActivityTest.waitFor(screen::isFinishing);
        Map<String, String> form = server.lastForm("/n3/rcykrz/rvwbk-rcykrz");
        assertEquals("1", form.get("content"));
        // The spaces around the typed remark are trimmed before it is sent.
        assertEquals("广告刷屏", form.get("remarks"));
        assertEquals(String.valueOf(post), form.get("plazaId"));
    }

    @Test
    public void myPostsListOnlyMineAndAVipPublishesFree() throws InterruptedException {
        // As a VIP, tapping publish should open the publish screen with fee 0.
        server.setVip(me, true);
        server.addPost(me, "我的第一条");
        server.addPost(me, "我的第二条");
        MyDynamicActivity screen = keep(Robolectric.buildActivity(MyDynamicActivity.class).setup());
        DynamicFragment list = myPosts(screen);
        assertEquals(2, list.adapter.getData().size());
        // The second post added comes first, so the list is newest first.
        assertEquals("我的第二条", list.adapter.getData().get(0).getPlazaInfo().getContent());
        screen.findViewById(R.id.iv_publish).performClick();
        // The publish tap opens the next screen asynchronously, so the test polls for a started
        // intent rather than reading it at once.
        SplashActivityTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("fee", -1));
        assertTrue(server.requests().contains("/n3/yjvmv/edcr-wqfvlbs"));
    }
}
