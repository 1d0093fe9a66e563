package device;

import logging.Logger;

/** Logs the device id once, then each update (PushSuspendTask id 2). */
public final class DeviceIdLogger {
    public final DeviceIdRepository repository;
    public final Logger logger;

    public DeviceIdLogger(DeviceIdRepository repository, Logger logger) {
        this.repository = repository;
        this.logger = logger;
    }
}
