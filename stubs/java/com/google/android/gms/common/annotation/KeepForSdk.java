package com.google.android.gms.common.annotation;

/** Stand-in for Play services' marker annotation: it only marks what the SDK keeps. */
public @interface KeepForSdk {
}
