/*
 * Holds the buffer store it is given and adds no behaviour.
 */
package data;

import storage.BufferStore;

public final class BufferRepository {
    public final BufferStore store;

    public BufferRepository(BufferStore store) {
        this.store = store;
    }
}
