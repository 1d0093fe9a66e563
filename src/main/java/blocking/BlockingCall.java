package blocking;

/** A call that blocks its thread; an interrupt may end it with InterruptedException. */
public interface BlockingCall {
    Object call();
}
