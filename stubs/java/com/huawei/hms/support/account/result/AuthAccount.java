package com.huawei.hms.support.account.result;

/** Stand-in for the Huawei account service's signed-in account. */
public final class AuthAccount {
    private final String accessToken;
    private final String openId;

    public AuthAccount(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
