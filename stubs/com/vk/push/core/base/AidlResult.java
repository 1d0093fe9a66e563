// Stand-in for the RuStore host app's IPC result wrapper: the payload of one answer.
package com.vk.push.core.base;

public final class AidlResult<T> {
    public final T value;

    public AidlResult(T value) {
        this.value = value;
    }

    /** The error this answer carries, or null. */
    public Throwable error() {
        return value instanceof Throwable ? (Throwable) value : null;
    }
}
