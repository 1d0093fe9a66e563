/*
 * A callback applied to a SessionConfig through its one method, apply.
 */
package runtime;

public interface SessionProcessor {
    void apply(SessionConfig config);
}
