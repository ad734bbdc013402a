package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase components' component: the type it provides, its dependencies and the
 * factory that makes its value from a container.
 */
public final class m<T> {
    final Class<T> type;
    final List<t> dependencies;
    final boolean intoSet;
    private final q<T> factory;

    private m(Class<T> type, List<t> dependencies, boolean intoSet, q<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.intoSet = intoSet;
        this.factory = factory;
    }

    /** A builder of a component that provides the type. */
    public static <T> b<T> a(Class<T> type) {
        return new b<>(type, false);
    }

    /** A builder of a component that adds its value to the set of the type. */
    public static <T> b<T> h(Class<T> type) {
        return new b<>(type, true);
    }

    /** A component that adds the given value to the set of the type. */
    public static <T> m<T> g(T value, Class<T> type) {
        return h(type).f(container -> value).d();
    }

    /** The factory, for the caller that supplies the container. */
    public q<T> c() {
        return factory;
    }

    public static final class b<T> {
        private final Class<T> type;
        private final boolean intoSet;
        private final List<t> dependencies = new ArrayList<>();
        private q<T> factory;

        private b(Class<T> type, boolean intoSet) {
            this.type = type;
            this.intoSet = intoSet;
        }

        public b<T> b(t dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b<T> f(q<T> factory) {
            this.factory = factory;
            return this;
        }

        public m<T> d() {
            return new m<>(type, dependencies, intoSet, factory);
        }
    }
}
