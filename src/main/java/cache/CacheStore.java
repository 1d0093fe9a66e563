package cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A cache of text entries, one file per key in a folder. */
public final class CacheStore {
    public final File folder;

    public CacheStore(File folder) {
        this.folder = folder;
    }

    /** The entry's text, or null when there is none. */
    public String read(String key) throws IOException {
        File file = new File(folder, key);
        return file.isFile() ? Files.readString(file.toPath()) : null;
    }
}
