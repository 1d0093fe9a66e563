package listeners;

/** Keeps the latest camera state it was told. */
public final class LatestState {
    public volatile Object state;

    public void onState(Object state) {
        this.state = state;
    }
}
