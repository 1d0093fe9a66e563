/*
 * Reads a whole file into memory and decodes it as UTF-8 text.
 */
package files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileOps {
    private FileOps() {
    }

    public static String readText(File file) throws IOException {
        // Bytes that are not valid UTF-8 become replacement characters.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
