package pipe;

/** Which request a submitted parameter set goes to. */
public enum Session {
    DEFAULT
}
