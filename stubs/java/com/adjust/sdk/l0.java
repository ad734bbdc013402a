package com.adjust.sdk;

/** Stand-in for Adjust's attribution listener. */
public interface l0 {
    void a(j attribution);
}
