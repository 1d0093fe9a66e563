/*
 * Owns one CameraController made with the session; controllerOf returns that same instance.
 */
package camera;

public final class CameraSession {
    public final CameraController controller = new CameraController();

    public static CameraController controllerOf(CameraSession session) {
        return session.controller;
    }
}
