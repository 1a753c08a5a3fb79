// Stand-in for the chat UI kit's settings holder (NimUIKitImpl): the application context and the
// location provider the app sets.
package com.netease.nim.uikit;

import android.content.Context;

public class NimUIKitImpl {

    private static Context context;
    private static LocationProvider locationProvider;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }
}
