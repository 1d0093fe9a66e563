/*
 * Bundles a BufferDatabase with two SdkFunction values, one named for reads and one for writes.
 * All three are fixed at construction, and the class has no behaviour of its own.
 */
package storage;

import functions.SdkFunction;

import persistence.BufferDatabase;

public final class BufferStore {
    public final BufferDatabase database;
    public final SdkFunction readFunction;
    public final SdkFunction writeFunction;

    public BufferStore(BufferDatabase database, SdkFunction readFunction, SdkFunction writeFunction) {
        this.database = database;
        this.readFunction = readFunction;
        this.writeFunction = writeFunction;
    }
}
