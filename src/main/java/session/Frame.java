/*
 * Holds a FrameState created with the frame, which ConfigGroup.apply fills in.
 */
package session;

public final class Frame {
    public final FrameState state = new FrameState();
}
