package pipe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The states one camera went through, in order (PushSuspendTask id 21). */
public final class CameraEvent {
    public final List<Object> states = new CopyOnWriteArrayList<>();
}
