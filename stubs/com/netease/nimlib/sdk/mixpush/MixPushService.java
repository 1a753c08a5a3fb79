// Stand-in for the messaging SDK's push settings (com.netease.nimlib.sdk.mixpush.MixPushService):
// the do-not-disturb window.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    NoDisturbConfig getPushNoDisturbConfig();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean open, String startTime, String stopTime);
}
