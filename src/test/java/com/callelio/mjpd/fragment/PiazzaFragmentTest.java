/*
 * Exercises the plaza tab of MainActivity on a local backend. openPlaza seeds and signs in a user,
 * optionally bans them, opens MainActivity on the page-dynamic tab, waits for a DynamicFragment
 * child with posts and lays its list out so rows exist. The tests open a post and feed back its
 * result, publish through PublishDynamicActivity, page on scroll with a banner from a post's
 * photo, check that a ban blocks row taps, filter by gender, and open the profile of an author who
 * blocked the viewer. Tear-down resets two static values, GuardedClickListener.banned and the
 * click throttle queue, which would otherwise carry over.
 */
package com.callelio.mjpd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import api.ApiService;
import app.ui.ClickThrottle;
import app.ui.GuardedClickListener;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.PublishDynamicActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.widget.MainDialog;

import com.callelio.mjpd.bean.AppointmentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The plaza tab lists the stand-in's posts and a tapped post opens its page; a post from its publish button is listed. */
@RunWith(RobolectricTestRunner.class)
public class PiazzaFragmentTest {
    private BackendStandIn server;
    /**
     * Set by openPlaza and used by the tests to find views and read the intents the screen
     * started.
     */
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // Null when a test failed before openPlaza built the screen.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        // The ban flag is static, so one banned test would otherwise block clicks in every later
        // test.
        GuardedClickListener.banned = false;
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /** Signs in a new user and opens the plaza tab; its post list once loaded. */
    private DynamicFragment openPlaza(String banMessage) throws InterruptedException {
        // Every test signs in with this phone; later steps look the user up again with uidOf on
        // the same number.
        long uid = server.addUser("13900000062", "123456", "阿明", 1);
        if (banMessage != null) {
            // The ban is stored before sign-in, and banMessage is the text the banned test expects
            // in the dialog title.
            server.ban(uid, banMessage);
        }
        boolean[] done = new boolean[1];
        ApiService.getInstance().loginByPassword("13900000062", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        // EXTRA_TAB selects the plaza page; visible() attaches the window so clicks reach the
        // views.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "page-dynamic")).setup().visible();
        main = controller.get();
        DynamicFragment[] list = new DynamicFragment[1];
        // The DynamicFragment is a child of a top-level fragment, so each added fragment's child
        // manager is searched; fragments not yet added are skipped because asking them for a child
        // manager would throw.
        SplashActivityTest.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.isAdded() ? f.getChildFragmentManager().getFragments() : Collections.<Fragment>emptyList()) {
                    if (c instanceof DynamicFragment && ((DynamicFragment) c).adapter != null
                            && !((DynamicFragment) c).adapter.getData().isEmpty()) {
                        list[0] = (DynamicFragment) c;
                    }
                }
            }
            return list[0] != null;
        });
        // Measuring and laying out the list in a 1080x600 box creates the row views that tests
        // later fetch with findViewHolderForAdapterPosition.
        RecyclerView rv = list[0].mPrlAppointmentList.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        return list[0];
    }

    @Test
    public void listsPostsAndOpensOne() throws InterruptedException {
        DynamicFragment[] list = {openPlaza(null)};
        // With no posts added by this test, the list is expected to hold three.
        assertEquals(3, list[0].adapter.getData().size());
        List<String> shown = new ArrayList<>();
        for (AppointmentInfo info : list[0].adapter.getData()) {
            shown.add(info.getPlazaInfo().getContent());
        }
        assertTrue(shown.contains("周末去西湖边散步，有一起的吗？"));

        RecyclerView rv = list[0].mPrlAppointmentList.getRecyclerView();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The post's id travels as the int extra plazaId.
        assertEquals(list[0].adapter.getData().get(0).getPlazaInfo().getPlazaId(), next.getIntExtra("plazaId", 0));
        shadowOf(main).receiveResult(next, 3, null); // the post was deleted on its page
        shadowOf(Looper.getMainLooper()).idle();
        // On result code 3 the fragment drops the opened row, so 3 rows become 2.
        assertEquals(2, list[0].adapter.getData().size());
    }

    /** The publish button opens the publish screen with the fee the check answers; the plaza then lists the new post. */
    @Test
    public void publishButtonPostsAndThePlazaListsIt() throws InterruptedException {
        DynamicFragment list = openPlaza(null);
        server.reviewVerification(server.uidOf("13900000062"), true, ""); // a verified woman publishes free
        main.findViewById(R.id.iv_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fee comes from a server reply, so the screen starts only after that request returns;
        // the test waits for the intent instead of checking after one idle.
        SplashActivityTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("fee", -1));
        // Built from the very intent the main screen started, so the publish screen receives the
        // fee extra.
        ActivityController<PublishDynamicActivity> publish = Robolectric.buildActivity(PublishDynamicActivity.class, next).setup();
        publish.get().etPublishInstruction.setText("刚发的动态");
        publish.get().findViewById(R.id.tv_publilsh_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The publish request completes asynchronously; finishing marks that the result has been
        // set.
        SplashActivityTest.waitFor(publish.get()::isFinishing);
        // The two screens run under separate controllers, so the publish result is handed to the
        // main screen explicitly.
        shadowOf(main).receiveResult(next, shadowOf(publish.get()).getResultCode(), shadowOf(publish.get()).getResultIntent());
        publish.pause().stop().destroy();
        // The list reloads with four rows, the new post first.
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 4);
        assertEquals("刚发的动态", list.adapter.getData().get(0).getPlazaInfo().getContent());
    }

    @Test
    public void bannerFromPostPhotosAndNextPageOnScroll() throws InterruptedException {
        // The test expects the server to hold a user with this phone already; the posts are added
        // under that id before openPlaza loads the list.
        long me = server.uidOf("13800000003");
        // putFile stores one byte under p/1.png, and its return value becomes the post's photo;
        // the banner then expects fileUrl of the same path.
        server.addPost(me, "有图的动态", server.putFile("p/1.png", new byte[]{1}));
        // With 11 added posts and the 3 already listed there are 14: the first page shows 10, and
        // scrolling adds the remaining 4.
        for (int i = 0; i < 10; i++) {
            server.addPost(me, "动态" + i);
        }
        DynamicFragment list = openPlaza(null);
        SplashActivityTest.waitFor(() -> list.mBanner.getVisibility() == View.VISIBLE);
        assertEquals(1, list.bannerList.size());
        assertEquals(server.fileUrl("p/1.png"), list.bannerList.get(0).bannerUrl);
        assertEquals(10, list.adapter.getData().size());
        list.mPrlAppointmentList.getRecyclerView().scrollBy(0, 100000);
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 14);
        // The second request asked for page 2 of the plaza list.
        assertEquals("2", server.lastForm("/n3/yjvmv/yjvmv-jbdz").get("page"));
    }

    @Test
    public void bannedAccountIsToldAndRowsStayClosed() throws InterruptedException {
        DynamicFragment list = openPlaza("你的账号已被封禁");
        // banned turns true once the app has learned of the ban; only then is the dialog's title
        // checked.
        SplashActivityTest.waitFor(() -> GuardedClickListener.banned);
        assertEquals("你的账号已被封禁", ((MainDialog) ShadowDialog.getLatestDialog()).mTvTitle.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, a row tap shows the dialog again and starts no activity.
        list.mPrlAppointmentList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void filterByGenderReloadsTheList() throws InterruptedException {
        DynamicFragment list = openPlaza(null);
        main.findViewById(R.id.iv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.filterDialog.isShowing());
        list.filterDialog.mRgGender.check(R.id.rb_female);
        list.filterDialog.findViewById(R.id.confirm).performClick();
        SplashActivityTest.waitFor(() -> list.adapter.getData().size() == 2);
        assertEquals("周末去西湖边散步，有一起的吗？", list.adapter.getData().get(0).getPlazaInfo().getContent());
        // Choosing female sends gender 1, and two posts match.
        assertEquals("1", server.lastForm("/n3/yjvmv/yjvmv-jbdz").get("gender"));
        assertTrue(!list.filterDialog.isShowing());
    }

    @Test
    public void postWithPhotosOpensItsAuthorWhoBlockedMe() throws InterruptedException {
        // The author's gender is 0, so the viewer opens a man's profile.
        long author = server.addUser("13900000063", "123456", "阿强", 0);
        // A post with two photos is listed first, and its row shows the second photo view.
        server.addPost(author, "两张照片", server.putFile("p/1.png", new byte[]{1}), server.putFile("p/2.png", new byte[]{1}));
        DynamicFragment list = openPlaza(null);
        View row = list.mPrlAppointmentList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_photo2).getVisibility());

        // One flag per step: the author signs in and blocks the viewer by id, then the viewer
        // signs back in, so the profile request is made as the blocked viewer.
        boolean[] done = new boolean[3];
        ApiService.getInstance().loginByPassword("13900000063", "123456").subscribe(b -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
        ApiService.getInstance().blockUser((int) server.uidOf("13900000062")).subscribe(r -> done[1] = true);
        SplashActivityTest.waitFor(() -> done[1]);
        ApiService.getInstance().loginByPassword("13900000062", "123456").subscribe(b -> done[2] = true);
        SplashActivityTest.waitFor(() -> done[2]);
        // Tapping the author icon starts the profile screen, which is built from the intent that
        // tap started.
        row.findViewById(R.id.iv_itemone_userIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalDetailsActivity profile = Robolectric.buildActivity(PersonalDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // The blocked notice appears after the profile reply, hence the wait.
        SplashActivityTest.waitFor(() -> profile.mLayoutBlack.getVisibility() == View.VISIBLE);
        assertEquals("你已被拉黑，无法查看他的资料", profile.mLayoutBlack.getText().toString());
        assertEquals("阿强", profile.nickNameText.getText().toString());
        // A scroll flag of 0 stops the header from collapsing, and the pager content stays hidden
        // while only the name is shown.
        assertEquals(0, ((AppBarLayout.LayoutParams) profile.mAppBarLayout.getChildAt(0).getLayoutParams()).getScrollFlags());
        assertEquals(View.GONE, profile.mLlViewPagerContent.getVisibility());
    }
}
