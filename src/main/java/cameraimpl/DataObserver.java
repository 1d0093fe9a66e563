/*
 * Receives a source's values or its errors, one callback per outcome.
 */
package cameraimpl;

public interface DataObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
