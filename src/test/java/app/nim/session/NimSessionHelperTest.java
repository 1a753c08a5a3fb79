package app.nim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.callelio.mjpd.bean.UserInfo;
import com.callelio.mjpd.message.chat.attachment.StickerAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NimSessionHelperTest {

    @After
    public void tearDown() {
        MessageStore.getInstance().reset();
        NimSessionHelper.logout2();
    }

    /** After initNim a received sticker arrives as the app's own attachment. */
    @Test
    public void initNimRegistersTheAttachmentParser() {
        NimSessionHelper.initNim(RuntimeEnvironment.getApplication());
        List<IMMessage> seen = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(seen::addAll, true);

        MessageStore.getInstance().deliver(MessageBuilder.createCustomMessage("acc-b", SessionTypeEnum.P2P,
                "贴图消息", new StickerAttachment("ajmd", "ajmd010")));
        shadowOf(Looper.getMainLooper()).idle();

        StickerAttachment got = (StickerAttachment) seen.get(0).getAttachment();
        assertEquals("ajmd", got.getCatalog());
        assertEquals("ajmd010", got.getChartlet());
    }

    /** The profile synced into the IM user info comes back with its app uid. */
    @Test
    public void syncedProfileIsFetchedWithItsUid() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-a", "tok"));
        UserInfo user = new UserInfo();
        user.setUid(7005L);
        user.setNickname("小雨");
        NimSessionHelper.handleUserInfo(user);

        List<NimUserInfo> got = new ArrayList<>();
        NimSessionHelper.fetchUserInfo2("acc-a", got::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小雨", got.get(0).getName());
        assertEquals(7005, NimSessionHelper.getUserUid(got.get(0)));
        assertTrue(NimSessionHelper.getUserUid(null) == 0);
    }
}
