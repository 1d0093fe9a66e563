package continuations;

/** A continuation that a suspend block hands its result on to. */
public interface ContinuationHandle {
}
