package com.webank.facelight.net;

/**
 * Where the stand-ins of the face SDK's requests send them: the system property "webank.server"
 * (for example "http://127.0.0.1:8080/"), by default a closed port on this machine, so no request
 * leaves it. Scheme and host of a request's address are replaced; path and query stay.
 */
public class ServerSetting {
    public static String base() {
        String base = System.getProperty("webank.server", "http://127.0.0.1:1/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String resolve(String url) {
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return base() + (url.startsWith("/") ? url.substring(1) : url);
        }
        int path = url.indexOf('/', scheme + 3);
        return base() + (path < 0 ? "" : url.substring(path + 1));
    }
}
