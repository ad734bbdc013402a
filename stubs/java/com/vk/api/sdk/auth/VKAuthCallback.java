package com.vk.api.sdk.auth;

/** Stand-in for the VK SDK's sign-in callback. */
public interface VKAuthCallback {
    /** Signed in. */
    void onLogin(VKAccessToken token);

    /** Not signed in, for the reason given. */
    void onLoginFailed(int reason);
}
