package com.webank.facelight.net;

import app.http.Callback;
import app.http.HttpClient;

/**
 * Stand-in for the face SDK's login request to its verification server: a GET of the login address
 * on the client's base address (sent where ServerSetting points); the JSON answer carries the
 * encrypted login result in enMsg.
 */
public class LoginRequest {
    public static void requestExec(HttpClient client, String url, Callback.ResultListener<LoginResponse> listener) {
        client.newGetRequest(ServerSetting.resolve(client.getSession().resolveUrl(url))).executeCallback(listener);
    }

    public static class LoginResponse {
        public String code;
        public String msg;
        public String enMsg;
    }
}
