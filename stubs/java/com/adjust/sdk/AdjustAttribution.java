package com.adjust.sdk;

/** Stand-in for Adjust's attribution. */
public class AdjustAttribution {
}
