package cameraimpl;

// An event of a camera's lifecycle (opened, closed, error), handed to its info.
public final class CameraEvent {
}
