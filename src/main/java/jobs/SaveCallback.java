/*
 * Receives the saved file's path, or the error that stopped saving.
 */
package jobs;

public interface SaveCallback {
    void onSaved(String path);

    void onError(Throwable error);
}
