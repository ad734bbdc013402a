package com.vk.api.sdk;

/** Stand-in for the VK SDK's request callback. */
public interface c {
    /** The answer. */
    void a(Object result);

    /** The failure. */
    void b(Exception error);
}
