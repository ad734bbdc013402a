package com.google.firebase.o;

/** Stand-in for Firebase components' provider: gives a value when asked. */
public interface b<T> {
    T get();
}
