package shared;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

/** The camera's torch: each mode set (0 off, 2 torch) is applied in order. */
public final class TorchControl {
    public final List<Integer> applied = new CopyOnWriteArrayList<>();

    /** defaults is the mask of the optional arguments left at their defaults; the job ends when the mode is applied. */
    public static Job setTorch(TorchControl control, int mode, int defaults) {
        control.applied.add(mode);
        return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
    }
}
