/*
 * Wraps a raw camera error int, such as the one CameraStateListener.onError receives.
 */
package pipeutil;

public final class CameraErrorCode {
    public final int value;

    public CameraErrorCode(int value) {
        this.value = value;
    }
}
