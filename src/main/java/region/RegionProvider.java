/*
 * A final class with no fields or methods of its own.
 */
package region;

public final class RegionProvider {
}
