/*
 * The service event for deleted messages; it carries no data.
 */
package events;

public final class DeletedMessagesEvent implements ServiceEvent {
}
