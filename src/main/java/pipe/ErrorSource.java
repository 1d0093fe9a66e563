package pipe;

/** Where a camera error came from: the open call's exception, or the device's error callback. */
public enum ErrorSource {
    CAMERA2_EXCEPTION,
    CAMERA2_DEVICE
}
