package app.tasks;

import channels.MessageChannel;
import collections.GrowableDeque;
import functions.OneArgFunction;

/** Items wait in incoming; a processing pass drains them into batch and hands it to onPrune. */
public final class PruningQueue {
    public final GrowableDeque batch = new GrowableDeque();
    public final MessageChannel incoming = new MessageChannel();
    public final OneArgFunction onPrune;

    public PruningQueue(OneArgFunction onPrune) {
        this.onPrune = onPrune;
    }
}
