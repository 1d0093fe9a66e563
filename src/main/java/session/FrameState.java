package session;

/** The session config a frame is captured with. */
public final class FrameState {
    public Info config;
}
