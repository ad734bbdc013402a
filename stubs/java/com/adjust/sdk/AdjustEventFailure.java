package com.adjust.sdk;

/** Stand-in for Adjust's data of an event that failed to send. */
public class AdjustEventFailure {
}
