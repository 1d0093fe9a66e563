/*
 * Checked exception wrapping a cause, passed to DataListener.onFailure.
 */
package config;

public final class DataFetchException extends Exception {
    public DataFetchException(Throwable cause) {
        super(cause);
    }
}
