package camera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import captureoptions.CaptureOptions;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

/**
 * A camera session's requests: applied parameters merge into the repeating ones; a submitted request
 * carries the repeating parameters and its own.
 */
public final class CameraController {
    public final Map<Object, Object> parameters = new LinkedHashMap<>();
    public final List<CaptureRequest> submitted = new ArrayList<>();

    public synchronized CompletableDeferred<Unit> applyParameters(Map<?, ?> values, CaptureOptions options) {
        parameters.putAll(values);
        return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
    }

    public synchronized CompletableDeferred<Unit> submit(CaptureRequest request, Map<?, ?> values) {
        request.parameters.putAll(parameters);
        request.parameters.putAll(values);
        submitted.add(request);
        return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
    }
}
