// Stand-in for DataStore's preferences data store, under its obfuscated name.
package ke;

import java.io.File;

/** A preferences data store kept in one file. */
public final class j_2 {
    public final File file;

    public j_2(File file) {
        this.file = file;
    }
}
