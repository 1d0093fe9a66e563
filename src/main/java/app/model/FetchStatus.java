/*
 * Fetch status with three values: SUCCESS, NOT_MODIFIED and ERROR.
 */
package app.model;

public enum FetchStatus {
    SUCCESS,
    NOT_MODIFIED,
    ERROR;

    private FetchStatus() {
    }
}
