/*
 * Builds a readable label from a camera id; a null id becomes "CameraId-null" through string
 * concatenation.
 */
package pipeutil;

public final class CameraIds {
    public static String describe(String cameraId) {
        return "CameraId-" + cameraId;
    }
}
