package com.google.firebase.components;

import java.util.Set;

/** Stand-in for Firebase components' container: what a component's factory takes its dependencies from. */
public interface n {
    <T> T a(Class<T> type);

    <T> Set<T> c(Class<T> type);
}
