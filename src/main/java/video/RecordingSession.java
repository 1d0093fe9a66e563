/*
 * Holds the untyped Consumer given at construction; the field cannot be reassigned.
 */
package video;

import java.util.function.Consumer;

public final class RecordingSession {
    public final Consumer eventListener;

    public RecordingSession(Consumer eventListener) {
        this.eventListener = eventListener;
    }
}
