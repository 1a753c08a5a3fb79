/*
 * Each test starts a fresh local backend, points the shared ApiService at it and clears
 * UserManager, then makes real calls end to end. await subscribes with a NetworkErrorHandler and
 * polls until either a value or a mapped ForestException arrives. lastPath and the server's
 * records of headers and form fields let tests inspect what was sent. The tests cover the common
 * headers and the sign, what each login stores, server error codes, the forced re-login, an
 * unreachable server and a call that carries its own token.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.callback.NetworkErrorHandler;
import app.util2.KvStore;
import backend.BackendStandIn;

import com.callelio.mjpd.activity.LoginActivity;
import com.callelio.mjpd.activity.SplashActivityTest;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.exception.ForestException;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import user.UserManager;

/** ApiService against the backend stand-in: the signed request, the login calls and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private BackendStandIn server;
    /**
     * There is one ApiService instance for the process, so each test re-points it at its own
     * server with changeBaseUrl.
     */
    private final ApiService api = ApiService.getInstance();

    @Before
    public void start() {
        server = BackendStandIn.plainHttp().start();
        api.changeBaseUrl(server.baseUrl());
        // Clearing cached users means getCurrentUser sees only what this test's own login stores.
        UserManager.getInstance().clear();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Subscribes and waits for the answer; the error (mapped by NetworkErrorHandler) lands in failed[0]. */
    private <T> T await(io.reactivex.Observable<T> call, ForestException[] failed) throws InterruptedException {
        // One-element arrays let the lambda and the anonymous handler pass results back to this
        // method.
        Object[] out = new Object[1];
        call.subscribe(v -> out[0] = v, new NetworkErrorHandler("test") {
            @Override
            public void handleForestException(ForestException e) {
                failed[0] = e;
            }
        });
        SplashActivityTest.waitFor(() -> out[0] != null || failed[0] != null);
        // The result is still null when the call failed, because only failed[0] was filled.
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    private String lastPath() {
        List<String> paths = server.requests();
        // This is the most recent request path the server recorded.
        return paths.get(paths.size() - 1);
    }

    @Test
    public void requestCarriesTheCommonHeadersAndASignOverWhatWasSent() throws InterruptedException {
        server.addUser("13900000021", "123456", "签名", 1);
        assertTrue(await(api.loginByPassword("13900000021", "123456"), new ForestException[1]) != null);
        String path = lastPath();
        Map<String, String> headers = server.lastHeaders(path);
        Map<String, String> form = server.lastForm(path);
        assertEquals("13900000021", form.get("mobile"));
        assertEquals(ApiService.loginCity, form.get("loginCityName"));
        // The sign is recomputed locally from the path, the received form sorted in a TreeMap, and
        // the timestamp header. Equality shows the sign covers exactly what was sent.
        assertEquals(api.signParams(path, new TreeMap<>(form), Long.parseLong(headers.get("timestamp"))),
                headers.get("sign"));
        assertEquals("27", headers.get("appid"));
        assertEquals(ApiService.appVersion, headers.get("version"));
        assertEquals(ApiService.channel, headers.get("channel"));

        // the next request carries the session the login stored
        await(api.fetchUserCenter(), new ForestException[1]);
        long uid = server.uidOf("13900000021");
        // authorization is "token " followed by the token the server issued to that uid at login.
        assertEquals("token " + server.tokenOf(uid), server.lastHeaders(lastPath()).get("authorization"));
    }

    @Test
    public void loginCallsSaveTheSession() throws InterruptedException {
        String phone = "13900000022";
        ForestException[] failed = new ForestException[1];
        // ret 0 marks the code request as accepted.
        assertEquals(0, await(api.sendSmsCode(phone), failed).getRet());
        await(api.loginByCode(phone, server.smsCode(phone)), failed);
        assertNull(failed[0]);
        long uid = server.uidOf(phone);
        assertEquals(server.tokenOf(uid), KvStore.getString("token"));
        assertEquals(uid, KvStore.getLong("uid", 0));
        assertEquals(phone, UserManager.getInstance().getCurrentUser().getAccount());

        // A second login as a different user must replace the stored token and uid rather than
        // keep the first ones.
        server.addUser("13900000023", "654321", "密码", 2);
        await(api.loginByPassword("13900000023", "654321"), failed);
        long uid2 = server.uidOf("13900000023");
        assertEquals(server.tokenOf(uid2), KvStore.getString("token"));
        assertEquals(uid2, KvStore.getLong("uid", 0));
        UserCenter center = await(api.fetchUserCenter(), failed);
        assertNull(failed[0]);
        assertEquals(uid2, center.getUserInfo().getUid());
        // The current user now resolves through the new uid, so the nickname is the second
        // account's.
        assertEquals("密码", UserManager.getInstance().getCurrentUser().getNickname());
    }

    @Test
    public void aRetErrorCarriesTheServersCodeAndMessage() throws InterruptedException {
        ForestException[] failed = new ForestException[1];
        // A wrong code comes back as the server's ret 3, with its message as the exception's code
        // and text, and no token is saved.
        await(api.loginByCode("13900000024", "000000"), failed);
        assertEquals(3, failed[0].getErrorCode());
        assertEquals("验证码错误", failed[0].getMessage());
        assertEquals("", KvStore.getString("token"));
    }

    @Test
    public void ret10000LogsOutToTheLoginScreen() throws InterruptedException {
        server.addUser("13900000025", "123456", "过期", 1);
        await(api.loginByPassword("13900000025", "123456"), new ForestException[1]);
        // Replacing the saved token with one the server does not know makes the next call come
        // back with RET_RELOGIN.
        KvStore.putString("token", "stale");
        ForestException[] failed = new ForestException[1];
        await(api.fetchUserCenter(), failed);
        assertEquals(BackendStandIn.RET_RELOGIN, failed[0].getErrorCode());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Besides the error, the app opens LoginActivity and drops both the stored uid and the
        // cached user.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, KvStore.getLong("uid", 0));
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkMessage() throws InterruptedException {
        // The server is stopped before the call, so the connection fails. The handler maps that to
        // code 45402 and shows the network toast.
        server.stop();
        ForestException[] failed = new ForestException[1];
        await(api.fetchUserCenter(), failed);
        assertEquals(45402, failed[0].getErrorCode());
        assertEquals("无法访问网络,请检查您的网络状态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallWithItsOwnTokenKeepsItThroughTheClient() throws InterruptedException {
        KvStore.putString("token", "stored");
        // A token passed to the call takes precedence over the one in KvStore.
        await(api.verifyFaceWithToken("given", "sign", 1, "order"), new ForestException[1]);
        assertEquals("token given", server.lastHeaders(server.requests().get(0)).get("authorization"));
    }
}
