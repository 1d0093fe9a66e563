/*
 * A data access type with no members; each PushDatabase creates its own.
 */
package dao;

public final class PushDao {
}
