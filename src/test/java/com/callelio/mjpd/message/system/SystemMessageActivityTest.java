/*
 * Tests system notices, from the messages tab's rows to the SystemMessageActivity list they open.
 * Notices come in two ways: delivered locally as a SystemMessageAttachment whose session id is its
 * type number, or made by the server after users sign in in turn and act on one another.
 * actionTypes then reads the server's list to check what an allow, refuse or appeal recorded. Each
 * test gets a fresh server and an empty MessageStore. Teardown destroys the screens in `opened`,
 * stops the server and resets the static state the tests change.
 */
package com.callelio.mjpd.message.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import app.ui.ClickThrottle;
import backend.BackendStandIn;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.BaseActivity;
import com.callelio.mjpd.activity.DynamicDetailActivity;
import com.callelio.mjpd.activity.MainActivity;
import com.callelio.mjpd.activity.PersonalDetailsActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.LimitQueue;
import com.callelio.mjpd.fragment.CityFragment;
import com.callelio.mjpd.fragment.MessageFragment;
import com.callelio.mjpd.message.chat.attachment.SystemMessageAttachment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.reactivex.Observable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

/**
 * System notices: the messages tab's row per kind of notice, and the notice list it opens; the two kinds paged from
 * the server, applications to view a profile (allowed or refused) and the appraisals received (appealed).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    private BackendStandIn server;
    /**
     * Only controllers added here are destroyed in stop().
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Holds the screenshot file for the appeal test; the rule deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        ApiService.getInstance().changeBaseUrl(server.baseUrl());
        // Notices delivered by one test would otherwise show in the next test's tab.
        MessageStore.getInstance().reset();
    }

    @After
    public void stop() {
        opened.forEach(c -> c.pause().stop().destroy());
        server.stop();
        // One test sets the home tab mode to 1; it goes back to 0 here.
        CityFragment.tabMode = 0;
        ClickThrottle.recentCalls = new LimitQueue<>(20);
    }

    /** Sends an app call and waits for its answer. */
    private static void await(Observable<?> call) throws InterruptedException {
        boolean[] done = new boolean[1];
        // Only the success path raises the flag, so a failed call leaves waitFor to end on its own
        // terms.
        call.subscribe(r -> done[0] = true);
        SplashActivityTest.waitFor(() -> done[0]);
    }

    private static void signIn(String phone) throws InterruptedException {
        // Every test user is added with the same password.
        await(ApiService.getInstance().loginByPassword(phone, "123456"));
    }

    /** The main screen, on its messages tab. */
    private MainActivity messagesTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        // Clicking the messages radio button and idling lets the tab's fragment attach and bind.
        main.get().mRbMessage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The messages tab's row with this title (a notice kind's, or a chat's), laid out. */
    private static View tabRow(MainActivity main, String title) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                RecyclerView rows = ((MessageFragment) f).rvConversation;
                // At 10000 px high every row is a laid-out child, so the search covers the whole
                // list. With no match the result is null, and clicking it fails.
                rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
                rows.layout(0, 0, 480, 10000);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (title.equals(text(rows.getChildAt(i), R.id.tv_title))) {
                        return rows.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** From the main screen: the messages tab, then the notice row with this title; waits for the list it opens. */
    private SystemMessageActivity openNotices(String title) throws InterruptedException {
        MainActivity main = messagesTab();
        tabRow(main, title).performClick();
        ActivityController<SystemMessageActivity> list = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        opened.add(list);
        // The notice list loads from the server, so the wait lasts until its adapter holds at
        // least one item.
        SplashActivityTest.waitFor(() -> list.get().rvMessage.getAdapter().getItemCount() > 0);
        return list.get();
    }

    /** The action types the server's notice list of this kind reads now. */
    private static List<Integer> actionTypes(int type) throws InterruptedException {
        List<Integer> out = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Reads page 1 only, in the order the server returns it.
        ApiService.getInstance().fetchSystemMessages(type, 1).subscribe(list -> {
            list.forEach(m -> out.add(m.getActionType()));
            done[0] = true;
        });
        SplashActivityTest.waitFor(() -> done[0]);
        return out;
    }

    /**
     * A bare BaseActivity that hosts a MessageFragment without the main screen.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * The session id is the notice type as a string, and the time is in seconds.
     */
    private static void notice(int type, String title) {
        SystemMessageAttachment attachment = new SystemMessageAttachment(type);
        attachment.title = title;
        attachment.time = System.currentTimeMillis() / 1000;
        MessageStore.getInstance().deliver(MessageBuilder.createCustomMessage(String.valueOf(type), SessionTypeEnum.P2P, "", attachment));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // 2000 px holds every row these lists have. A position not laid out gives a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesTabShowsTheNewestNoticeOfEachKindAndOpensItsList() {
        // One notice of type 101. Row 0 shows its kind's title and the notice's title, while row
        // 1, a kind with no notice, shows the no-message text.
        notice(101, "收益到账 10 元");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(fragment.rvConversation, 0);
        assertEquals("收益提醒", text(first, R.id.tv_title));
        assertEquals("收益到账 10 元", text(first, R.id.tv_content));
        assertEquals(host.getString(R.string.conversation_no_message), text(row(fragment.rvConversation, 1), R.id.tv_content));

        // A newer notice of the same kind replaces the row's content.
        notice(101, "收益到账 20 元");
        assertEquals("收益到账 20 元", text(row(fragment.rvConversation, 0), R.id.tv_content));
        row(fragment.rvConversation, 0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        // The list is opened with the kind's number both as its session id string and as an int
        // type.
        assertEquals("101", next.getStringExtra("sessionId"));
        assertEquals(101, next.getIntExtra("type", 0));
    }

    @Test
    public void noticeListShowsTheKeptNoticesOfItsKind() {
        notice(103, "有人赞了你的动态");
        notice(103, "有人评论了你的动态");
        Intent intent = new Intent().putExtra("sessionId", "103").putExtra("type", 103)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        // Two notices of type 103 are both kept, the empty view hides, and the newer one sits at
        // position 0.
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.rvMessage.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals("有人评论了你的动态", text(row(activity.rvMessage, 0), R.id.tv_title));
    }

    @Test
    public void anAnonymousAppraisalsTipCopiesTheAccountItShows() {
        SystemMessageAttachment attachment = new SystemMessageAttachment(107);
        attachment.title = "有人匿名评价了你";
        // The account set here is what the tips view copies to the clipboard.
        attachment.account = "wx_abc123";
        attachment.time = System.currentTimeMillis() / 1000;
        MessageStore.getInstance().deliver(MessageBuilder.createCustomMessage("107", SessionTypeEnum.P2P, "", attachment));
        Intent intent = new Intent().putExtra("sessionId", "107").putExtra("type", 107)
                .putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
        ActivityController<SystemMessageActivity> list = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().visible();
        opened.add(list);
        shadowOf(Looper.getMainLooper()).idle();
        row(list.get().rvMessage, 0).findViewById(R.id.tv_tips).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) list.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx_abc123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void applicationsToViewAreAllowedOrRefusedFromTheMessagesTab() throws InterruptedException {
        long owner = server.addUser("13900000141", "123456", "小雅", 1);
        // Two users each apply to view the owner's profile, one after the other, so the second
        // application is the newer.
        server.addUser("13900000142", "123456", "阿强", 0);
        server.addUser("13900000143", "123456", "阿亮", 0);
        signIn("13900000141");
        await(ApiService.getInstance().updatePrivacy(3, 0, -1, -1, -1, -1)); // her profile is shown on consent
        signIn("13900000142");
        await(ApiService.getInstance().updateImg((int) owner, "detail/a.jpg"));
        signIn("13900000143");
        await(ApiService.getInstance().updateImg((int) owner, "detail/b.jpg"));

        signIn("13900000141");
        SystemMessageActivity list = openNotices("查看申请");
        assertEquals(2, list.rvMessage.getAdapter().getItemCount());
        View refused = row(list.rvMessage, 0); // newest first
        View allowed = row(list.rvMessage, 1);
        assertEquals("阿亮申请查看你的资料", text(refused, R.id.tv_title));
        assertEquals("阿强申请查看你的资料", text(allowed, R.id.tv_title));
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.iv_photo).getVisibility());
        allowed.findViewById(R.id.tv_positive).performClick();
        // Allowing goes through the server, so the tips view shows only after the answer.
        SplashActivityTest.waitFor(() -> allowed.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals("已同意", text(allowed, R.id.tv_tips));
        refused.findViewById(R.id.tv_negative).performClick();
        SplashActivityTest.waitFor(() -> refused.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals("已拒绝", text(refused, R.id.tv_tips));
        // After both answers the server's list reads 10203 for the newer, refused application and
        // 10202 for the older, allowed one.
        assertEquals(Arrays.asList(10203, 10202), actionTypes(102));

        // the allowed applicant sees her profile; the refused one may apply again
        signIn("13900000142");
        // Reset in stop().
        CityFragment.tabMode = 1; // his home tab lists women
        ActivityController<PersonalDetailsActivity> detail = Robolectric.buildActivity(PersonalDetailsActivity.class,
                new Intent().putExtra("uid", (int) owner).putExtra("eventCode", 1)).setup().visible();
        opened.add(detail);
        // Once the profile has loaded, the allowed applicant sees no limit layer and the
        // navigation layout shows.
        SplashActivityTest.waitFor(() -> detail.get().detailBean != null);
        assertEquals(View.GONE, detail.get().mLayoutLimit.getVisibility());
        assertEquals(View.VISIBLE, detail.get().mLayoutNavi.getVisibility());
        signIn("13900000143");
        // -1 marks "no answer yet"; the refused applicant's showDetailStatus comes back as 1.
        int[] status = {-1};
        ApiService.getInstance().fetchUserDetail((int) owner, 1).subscribe(d -> status[0] = d.getHomeInfo().getShowDetailStatus());
        SplashActivityTest.waitFor(() -> status[0] != -1);
        assertEquals(1, status[0]);
    }

    @Test
    public void aReceivedAppraisalIsAppealedWithScreenshots() throws Exception {
        long appraised = server.addUser("13900000151", "123456", "小雨", 1);
        server.addUser("13900000152", "123456", "阿强", 0);
        signIn("13900000152");
        // The tags are joined with the list separator in the notice title.
        await(ApiService.getInstance().sendChatMessage(appraised, "[\"温柔\",\"守时\"]")); // as the profile's appraise dialog sends it
        signIn("13900000151");
        await(ApiService.getInstance().fetchGlobalConfig());
        // After the config fetch, the cached uploader is cleared and the OSS client replaced with
        // a newly built one.
        api.ImageUploader.instance = null;
        api.OssClientManager.INSTANCE.ossClient = new api.OssClientManager().ossClient;

        SystemMessageActivity list = openNotices("评价通知");
        View appraisal = row(list.rvMessage, 0);
        assertEquals("阿强评价了你：温柔、守时", text(appraisal, R.id.tv_title));
        assertEquals("申诉", text(appraisal, R.id.tv_positive));
        appraisal.findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(800); // the picker library ignores an open within 800 ms (real clock) of the one before, maybe the last test's
        // Confirming the dialog starts the picture picker, whose start intent is read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File shot = tmp.newFile("shot.jpg");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        media.setRealPath(shot.getPath());
        // The picker's result carries one LocalMedia pointing at the 3-byte file, and the list
        // handles it as its own activity result.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The appeal uploads and then posts, so the test polls until the row shows the appealed
        // label.
        SplashActivityTest.waitFor(() -> row(list.rvMessage, 0).findViewById(R.id.tv_negative).getVisibility() == View.VISIBLE);
        assertEquals("已申诉", text(row(list.rvMessage, 0), R.id.tv_negative));
        // The appeal's form sent an image whose name ends in .jpg.
        assertTrue(server.lastForm("/n3/ldg/suvfgc").get("img").endsWith(".jpg"));
        // After the appeal, the appraisal's action type on the server reads 10503.
        assertEquals(Collections.singletonList(10503), actionTypes(105));
    }

    @Test
    public void hisApplicationAndLikeReachHerAsNoticesWhenSheSignsIn() throws InterruptedException {
        // The application and the like are made on the server while she is signed out.
        long her = server.addUser("13900000341", "123456", "小雅", 1);
        long him = server.addUser("13900000342", "123456", "阿强", 0);
        int post = server.addPost(her, "周末去爬山");
        signIn("13900000341");
        await(ApiService.getInstance().updatePrivacy(3, 0, -1, -1, -1, -1)); // her profile is shown on consent
        signIn("13900000342");
        await(ApiService.getInstance().updateImg((int) her, "detail/a.jpg"));
        await(ApiService.getInstance().likePlaza(post, 0));

        // his notices waited for her sign-in on this device
        signIn("13900000341");
        MainActivity main = messagesTab();
        // Her unread dot shows on the tab, and each kind's row carries his notice.
        assertEquals(View.VISIBLE, main.mUnreadPointView.getVisibility());
        assertEquals("阿强申请查看你的资料", text(tabRow(main, "查看申请"), R.id.tv_content));
        assertEquals("阿强赞了你的动态", text(tabRow(main, "点赞"), R.id.tv_content));
        // A chat message from the account "u" plus his id adds a chat row to her tab.
        MessageStore.getInstance().deliver(MessageBuilder.createTextMessage("u" + him, SessionTypeEnum.P2P, "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        tabRow(main, "u" + him); // the chat row binds on layout; his name comes from the messaging user info after
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", text(tabRow(main, "阿强"), R.id.tv_content));

        tabRow(main, "点赞").performClick();
        ActivityController<SystemMessageActivity> likes = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible();
        opened.add(likes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, likes.get().rvMessage.getAdapter().getItemCount());
        // Tapping the like notice opens the liked post's detail, with plazaId set to that post.
        row(likes.get().rvMessage, 0).performClick();
        Intent detail = shadowOf(likes.get()).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getIntExtra("plazaId", 0));

        // signed in again on this device, he sees none of hers
        signIn("13900000342");
        MainActivity his = messagesTab();
        // Signed in again, he sees no unread dot and no notice in either kind's row.
        assertEquals(View.GONE, his.mUnreadPointView.getVisibility());
        assertEquals(his.getString(R.string.conversation_no_message), text(tabRow(his, "查看申请"), R.id.tv_content));
        assertEquals(his.getString(R.string.conversation_no_message), text(tabRow(his, "点赞"), R.id.tv_content));
    }
}
