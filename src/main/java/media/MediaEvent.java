/*
 * An empty class with no fields or methods, used as a type.
 */
package media;

public final class MediaEvent {
}
