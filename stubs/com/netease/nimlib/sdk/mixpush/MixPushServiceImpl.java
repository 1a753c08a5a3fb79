// Stand-in (no counterpart by this name): keeps the messaging SDK's do-not-disturb window in
// memory; off until set.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushServiceImpl implements MixPushService {

    private NoDisturbConfig config = new NoDisturbConfig(false, "00:00", "00:00");

    @Override
    public synchronized NoDisturbConfig getPushNoDisturbConfig() {
        return config;
    }

    @Override
    public synchronized InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime) {
        config = new NoDisturbConfig(open, startTime, stopTime);
        return InvocationFuture.success(null);
    }
}
