/*
 * Has no members; instances matter only as distinct objects.
 */
package video;

public final class OutputSink {
}
