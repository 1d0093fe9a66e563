package camerainfo;

/** A camera state to hand to listeners. */
public final class StateUpdate {
    public final Object state;

    public StateUpdate(Object state) {
        this.state = state;
    }
}
