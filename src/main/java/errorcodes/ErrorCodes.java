package errorcodes;

import android.hardware.camera2.CameraAccessException;

/** The camera error code for a failed open: the access reason, 10 and 11 for argument and security errors, 0 (none) else. */
public final class ErrorCodes {
    public static int fromException(Exception e) {
        if (e instanceof CameraAccessException) {
            return ((CameraAccessException) e).getReason();
        }
        if (e instanceof IllegalArgumentException) {
            return 10;
        }
        return e instanceof SecurityException ? 11 : 0;
    }
}
