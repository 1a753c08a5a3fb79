package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import app.api.AppApiService;

import com.callelio.mjpd.bean.ResultObject;
import com.callelio.mjpd.bean.UserCenter;
import com.callelio.mjpd.bean.respond.LoginBean;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The login calls of AppApiService (send a code, log in by code, read the user back) against the backend stand-in. */
public class LoginFlowTest {

    private final BackendStandIn server = BackendStandIn.plainHttp().start();
    private final AppApiService api = new Retrofit.Builder().baseUrl(server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(AppApiService.class);

    @After
    public void stop() {
        server.stop();
    }

    private static Map<String, String> token(String token) {
        return Collections.singletonMap("Authorization", "token " + token);
    }

    @Test
    public void codeLoginOpensSessionThatReadsTheUser() {
        String phone = "13912345678";
        assertEquals(0, api.requestLoginSmsCode(token(""), phone).blockingFirst().getRet());
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("mobile", phone);
        params.put("code", "wrong");
        assertNotEquals(0, api.loginByPassword(token(""), params).blockingFirst().getRet());

        params.put("code", server.smsCode(phone));
        ResultObject<LoginBean> login = api.loginByPassword(token(""), params).blockingFirst();
        assertEquals(0, login.getRet());
        assertNotNull(login.getData().getToken());

        ResultObject<UserCenter> center = api.fetchUserCenter(token(login.getData().getToken())).blockingFirst();
        assertEquals(phone, center.getData().getUserInfo().getAccount());
        assertEquals(login.getData().getUserInfo().getUid(), center.getData().getUserInfo().getUid());
        assertEquals(BackendStandIn.RET_RELOGIN, api.fetchUserCenter(token("stale")).blockingFirst().getRet());
    }
}
