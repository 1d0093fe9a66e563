package app.tasks;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * The queue as BackgroundTask reads it: kind 0 hands an item to its processor, kind 10 reads its cache storage.
 * Items arrive on channel and wait in pending for PushSuspendTask id 0's loop; onPrune, when set, may drop
 * pending items before the next one starts.
 */
public final class PruningProcessingQueue {
    public final Object processor;
    public final Object storage;
    public final Channel<Object> channel = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
    public final ArrayDeque<Object> pending = new ArrayDeque<>();
    public Function1<ArrayDeque<Object>, ?> onPrune;

    public PruningProcessingQueue(Object processor, Object storage) {
        this.processor = processor;
        this.storage = storage;
    }

    /** The loop has ended: no more items are taken (the channel closes with the loop's failure, if any). */
    public static void finish(PruningProcessingQueue queue, Throwable failure) {
        queue.channel.close(failure);
    }
}
