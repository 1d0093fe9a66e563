/*
 * Declares one no-argument callback, onInitialized, for callers to implement.
 */
package media;

public interface InitCallback {
    void onInitialized();
}
