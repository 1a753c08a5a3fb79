// Stand-in (no counterpart by this name): the in-memory login behind the messaging SDK's
// AuthService. An account with a non-empty token logs in; the online-status observers see each
// change on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthServiceImpl implements AuthService {

    private static final AuthServiceImpl INSTANCE = new AuthServiceImpl();

    private final List<Observer<StatusCode>> observers = new CopyOnWriteArrayList<>();
    private volatile String account;

    public static AuthServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failure(302);
        }
        account = info.getAccount();
        tell(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    @Override
    public void logout() {
        if (account == null) {
            return;
        }
        account = null;
        tell(StatusCode.UNLOGIN);
    }

    private void tell(StatusCode code) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Observer<StatusCode> observer : observers) {
                observer.onEvent(code);
            }
        });
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
