/*
 * A callback that receives each new state snapshot through onUpdate.
 */
package core;

import state.StateSnapshot;

public interface StateObserver {
    void onUpdate(StateSnapshot snapshot);
}
