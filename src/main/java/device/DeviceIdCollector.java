/*
 * A flow collector that writes every emitted value to the debug log of its DeviceIdLogger's
 * logger.
 */
package device;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** Logs each device id update. */
public final class DeviceIdCollector implements FlowCollector<Object> {
    public final DeviceIdLogger deviceLogger;
    public final int kind;

    public DeviceIdCollector(DeviceIdLogger deviceLogger, int kind) {
        this.deviceLogger = deviceLogger;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        // String concatenation turns a null value into the text null.
        deviceLogger.logger.debug("Device ID = " + value);
        return Unit.INSTANCE;
    }
}
