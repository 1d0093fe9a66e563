package events;

/** An event the push service hands to its client. */
public interface ServiceEvent {
}
