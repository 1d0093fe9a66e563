/*
 * Has no members, so any two instances differ only by identity.
 */
package video;

public final class RecordingEvent {
}
