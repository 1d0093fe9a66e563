/*
 * Immutable record of one camera error: its origin, error code, optional cause and an int kind.
 * Device error callbacks pass a null cause and kind 0.
 */
package pipe;

import pipeutil.CameraErrorCode;

public final class CameraErrorEvent {
    public final ErrorSource source;
    public final CameraErrorCode code;
    public final Throwable cause;
    public final int kind;

    public CameraErrorEvent(ErrorSource source, CameraErrorCode code, Throwable cause, int kind) {
        this.source = source;
        this.code = code;
        this.cause = cause;
        this.kind = kind;
    }
}
