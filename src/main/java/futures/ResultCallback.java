/*
 * Receives an asynchronous result: a value on success or a failure.
 */
package futures;

public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable failure);
}
