package com.google.firebase.n;

/**
 * A consumer of heartbeats, which the heartbeat component asks for as a set.
 */
public interface e_2 {
}
