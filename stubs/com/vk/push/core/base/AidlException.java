// Stand-in for the RuStore host app's IPC error: a failure carried back in an AidlResult.
package com.vk.push.core.base;

public final class AidlException extends Exception {
    public AidlException(Throwable cause) {
        super(cause);
    }
}
