/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package camera;

public final class StreamRequest {
}
