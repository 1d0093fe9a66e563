/*
 * A single-method contract: implementers act when told to release.
 */
package runtime;

public interface ReleasableResource {
    void release();
}
