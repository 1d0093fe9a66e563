/*
 * Pairs an unbounded channel of QueuedMessages with a handler; process unwraps one message and
 * passes its payload to that handler.
 */
package processing;

import java.util.function.Consumer;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

import messages.QueuedMessage;

/** Hands the queued messages of its channel to the handler in order. */
public final class EventProcessor {
    /**
     * With UNLIMITED capacity, sends never wait for a receiver, so the SUSPEND overflow policy
     * never applies.
     */
    public final Channel<QueuedMessage> events = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
    public final Consumer<Object> handler;

    public EventProcessor(Consumer<Object> handler) {
        this.handler = handler;
    }

    public static void process(EventProcessor processor, QueuedMessage message) {
        processor.handler.accept(message.payload);
    }
}
