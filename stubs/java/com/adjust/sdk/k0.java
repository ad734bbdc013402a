package com.adjust.sdk;

/** Stand-in for Adjust's listener of events that failed to send. */
public interface k0 {
    void a(i failure);
}
