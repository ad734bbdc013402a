package com.vk.api.sdk;

/** Stand-in for the VK SDK's request callback. */
public interface VKApiCallback {
    /** The answer. */
    void success(Object result);

    /** The failure. */
    void fail(Exception error);
}
