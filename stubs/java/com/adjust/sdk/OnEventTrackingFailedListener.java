package com.adjust.sdk;

/** Stand-in for Adjust's listener of events that failed to send. */
public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure failure);
}
