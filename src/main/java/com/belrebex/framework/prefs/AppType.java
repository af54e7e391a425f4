/*
 * Each constant carries a fixed int, returned by getValue. That int is what gets compared with
 * AppConfig.appType.
 */
package com.belrebex.framework.prefs;

/**
 * The branded builds of the app; AppConfig.appType holds the value of the one built.
 */
public enum AppType {
    CAIYUN(1), MASHENG(2), XIAOWO(3);

    private final int value;

    AppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
