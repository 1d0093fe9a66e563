// Stand-in for the RuStore host app's IPC result wrapper: the payload of one answer.
package com.vk.push.core.base;

public final class AidlResult<T> {
    public final T v;

    public AidlResult(T v) {
        this.v = v;
    }

    /** The error this answer carries, or null. */
    public Throwable a() {
        return v instanceof Throwable ? (Throwable) v : null;
    }
}
