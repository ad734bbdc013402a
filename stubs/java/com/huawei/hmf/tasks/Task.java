package com.huawei.hmf.tasks;

/** Stand-in for Huawei's task: a finished outcome, a result or a failure. */
public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public T getResult() {
        return result;
    }
}
