package storage;

import lang.LazyValue;

/** A file whose location is worked out on first use. */
public final class FileHolder {
    public final LazyValue file;

    public FileHolder(LazyValue file) {
        this.file = file;
    }
}
