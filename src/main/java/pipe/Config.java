package pipe;

/** How a submitted parameter set merges with the request. */
public enum Config {
    STANDARD
}
