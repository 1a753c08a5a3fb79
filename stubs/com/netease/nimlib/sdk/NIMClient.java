// Stand-in for the messaging SDK's client entry (com.netease.nimlib.sdk.NIMClient): hands out the
// in-memory service implementations of this folder, one instance per service interface.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.mixpush.MixPushServiceImpl;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
                service = MessageStore.getInstance();
            } else if (clazz == UserService.class) {
                service = UserServiceImpl.getInstance();
            } else if (clazz == AuthService.class) {
                service = AuthServiceImpl.getInstance();
            } else if (clazz == MixPushService.class) {
                service = new MixPushServiceImpl();
            } else {
                // Only the service interfaces listed above exist in this stub, and any other one
                // throws here, while the SDK itself serves more interfaces than these.
                throw new IllegalArgumentException("no service " + clazz.getName());
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
