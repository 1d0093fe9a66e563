/*
 * A final class with no fields or methods of its own.
 */
package repository;

public final class SubscriptionCache {
}
