package capture;

import java.util.ArrayList;

// Capture requests sent and not yet finished.
public final class RequestQueue {
    public final ArrayList<RequestTracker> inFlight = new ArrayList<>();
}
