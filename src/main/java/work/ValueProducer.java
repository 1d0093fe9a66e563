/*
 * Produces one value on demand and may throw any checked exception.
 */
package work;

public interface ValueProducer {
    Object produce() throws Exception;
}
