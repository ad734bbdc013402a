package com.vk.api.sdk;

/** Stand-in for the VK SDK's sign-out handler. */
public interface VKTokenExpiredHandler {
    void onTokenExpired();
}
