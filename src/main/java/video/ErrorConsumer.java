/*
 * A one-method sink for a Throwable, usable as a lambda or method reference.
 */
package video;

public interface ErrorConsumer {
    void accept(Throwable error);
}
