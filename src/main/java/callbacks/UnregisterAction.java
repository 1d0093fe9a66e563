/*
 * invoke removes a consumer from a LayoutTracker's backend and returns Unit.
 */
package callbacks;

import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import layouttracking.LayoutTracker;

/** Kind 7: takes the consumer off the tracker's backend once the layout flow closes. */
public final class UnregisterAction implements Function0<Unit> {
    public final Object owner;
    public final Object consumer;
    public final int kind;

    public UnregisterAction(Object owner, Object consumer, int kind) {
        this.owner = owner;
        this.consumer = consumer;
        this.kind = kind;
    }

    /**
     * owner must be a LayoutTracker and consumer a Consumer, or the casts throw; kind is never
     * checked, so every kind unregisters.
     */
    @Override
    public Unit invoke() {
        ((LayoutTracker) owner).backend.unregister((Consumer<Object>) consumer);
        return Unit.INSTANCE;
    }
}
