/*
 * An interface that declares no methods for implementers to provide.
 */
package repository;

public interface PushRepository {
}
