// Stand-in for the messaging SDK's do-not-disturb setting (com.netease.nimlib.sdk.mixpush.NoDisturbConfig).
package com.netease.nimlib.sdk.mixpush;

public class NoDisturbConfig {
    private final boolean open;
    private final String startTime;
    private final String stopTime;

    public NoDisturbConfig(boolean open, String startTime, String stopTime) {
        this.open = open;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public boolean isOpen() {
        return open;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }
}
