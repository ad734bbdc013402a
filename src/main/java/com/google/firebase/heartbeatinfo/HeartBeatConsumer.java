package com.google.firebase.heartbeatinfo;

/**
 * A consumer of heartbeats, which the heartbeat component asks for as a set.
 */
public interface HeartBeatConsumer {
}
