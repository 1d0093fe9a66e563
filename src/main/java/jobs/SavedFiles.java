/*
 * Passes a saved file's path on to the callback's onSaved.
 */
package jobs;

public final class SavedFiles {
    private SavedFiles() {
    }

    public static void notifySaved(String path, SaveCallback callback) {
        callback.onSaved(path);
    }
}
