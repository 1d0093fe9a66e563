/*
 * The service event carrying a newly issued push token string.
 */
package events;

public final class NewTokenEvent implements ServiceEvent {
    public final String token;

    public NewTokenEvent(String token) {
        this.token = token;
    }
}
