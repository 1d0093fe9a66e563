/*
 * A repository type with no fields or methods of its own.
 */
package data;

public final class TopicRepository {
}
