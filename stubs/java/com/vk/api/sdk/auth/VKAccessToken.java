package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's access token. */
public final class VKAccessToken {
    private final String token;

    public VKAccessToken(String token) {
        this.token = token;
    }

    /** The token string. */
    public String getAccessToken() {
        return token;
    }
}
