package com.brarofen.ads.sdk.legacy.log;

/**
 * Connection type sent with log sessions; codes match NetworkUtil.getNetworkType().
 */
public enum NetType {
    /**
     * Codes are not ordinals: NONE is -1.
     */
    NONE(-1), MOBILE(0), WIFI(1);

    private final int code;

    NetType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
