package flows;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import sink.ValueSink;

/** Hands each value of a flow to its sink (kind 1, the only one). */
public final class ForwardingCollector implements FlowCollector<Object> {
    public final ValueSink sink;
    public final int kind;

    public ForwardingCollector(ValueSink sink, int kind) {
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        sink.accept(value);
        return Unit.INSTANCE;
    }
}
