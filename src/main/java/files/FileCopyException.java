package files;

import java.io.File;
import java.io.IOException;

/** A file copy that failed: the source, the target (may be null) and why. */
public final class FileCopyException extends IOException {
    public final File file;
    public final File other;

    public FileCopyException(File file, File other, String reason) {
        super(file + (other != null ? " -> " + other : "") + ": " + reason);
        this.file = file;
        this.other = other;
    }
}
