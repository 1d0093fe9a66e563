/*
 * The service event carrying a throwable the push service reported.
 */
package events;

public final class ErrorEvent implements ServiceEvent {
    public final Throwable error;

    public ErrorEvent(Throwable error) {
        this.error = error;
    }
}
