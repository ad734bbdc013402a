package com.vk.api.sdk.p;

/** Stand-in for the VK SDK's access token. */
public final class a {
    private final String token;

    public a(String token) {
        this.token = token;
    }

    /** The token string. */
    public String b() {
        return token;
    }
}
