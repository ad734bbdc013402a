package com.google.firebase.components;

/** Stand-in for Firebase components' dependency: a type, wanted once or as a set. */
public final class t {
    final Class<?> type;
    final boolean set;

    private t(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** A required dependency. */
    public static t i(Class<?> type) {
        return new t(type, false);
    }

    /** A dependency on the set of all values of the type. */
    public static t j(Class<?> type) {
        return new t(type, true);
    }
}
