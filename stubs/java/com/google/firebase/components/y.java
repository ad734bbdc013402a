package com.google.firebase.components;

import com.google.firebase.o.b;

/** Stand-in for Firebase components' lazy value: asks its provider once, on the first get(). */
public class y<T> implements b<T> {
    private b<T> provider;
    private T value;

    public y(b<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
