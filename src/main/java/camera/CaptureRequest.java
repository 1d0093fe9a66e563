package camera;

import java.util.LinkedHashMap;
import java.util.Map;

/** A single capture; submit fills its parameters. */
public final class CaptureRequest {
    public final Map<Object, Object> parameters = new LinkedHashMap<>();
}
