package pipe;

/** Picks the camera's session settings; TaskContinuation kind 11 checks its use cases for a high frame rate. */
public final class Selector {
}
