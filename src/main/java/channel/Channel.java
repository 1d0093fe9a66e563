/*
 * Wraps a buffer repository that is given at construction and fixed thereafter.
 */
package channel;

import data.BufferRepository;

public final class Channel {
    public final BufferRepository repository;

    public Channel(BufferRepository repository) {
        this.repository = repository;
    }
}
