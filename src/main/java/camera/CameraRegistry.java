package camera;

import java.util.ArrayList;

/** Open stream requests and the completers waiting on the camera. */
public final class CameraRegistry {
    public final ArrayList streamRequests = new ArrayList();
    public final ArrayList completers = new ArrayList();
}
