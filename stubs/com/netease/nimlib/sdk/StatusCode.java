// Stand-in for the messaging SDK's online states (com.netease.nimlib.sdk.StatusCode).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED
}
