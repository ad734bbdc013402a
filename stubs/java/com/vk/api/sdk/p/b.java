package com.vk.api.sdk.p;

/** Stand-in for the VK SDK's sign-in callback. */
public interface b {
    /** Signed in. */
    void b(a token);

    /** Not signed in, for the reason given. */
    void a(int reason);
}
