// Stand-in for the datastore library's directory copy error: a folder could not be created as a copy target.
package androidx.datastore.preferences.protobuf;

import java.io.File;
import java.io.IOException;

public final class DirectoryCopyException extends IOException {
    public DirectoryCopyException(File file, File other, String reason) {
        super(file + " -> " + other + ": " + reason);
    }
}
