package com.google.firebase.components;

/** Stand-in for Firebase components' factory: makes a component's value from a container. */
public interface q<T> {
    T a(n container);
}
