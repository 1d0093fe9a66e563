/*
 * Keeps the device info source it is given, without reading it here.
 */
package diagnostics;

import device.DeviceInfoSource;

public final class DiagnosticsCollector {
    public final DeviceInfoSource source;

    public DiagnosticsCollector(DeviceInfoSource source) {
        this.source = source;
    }
}
