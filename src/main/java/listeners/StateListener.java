package listeners;

import functions.OneArgFunction;

/** Hands each camera state to its function. */
public final class StateListener {
    public final OneArgFunction onState;

    public StateListener(OneArgFunction onState) {
        this.onState = onState;
    }

    public void onState(Object state) {
        onState.invoke(state);
    }
}
