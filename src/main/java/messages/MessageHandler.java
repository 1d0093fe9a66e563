/*
 * Forwards each incoming message unchanged to a Consumer given at construction; handle runs on the
 * caller's thread and adds no filtering or error handling.
 */
package messages;

import java.util.function.Consumer;

import incoming.IncomingMessage;

/** Hands each push message to the client. */
public final class MessageHandler {
    public final Consumer<IncomingMessage> client;

    public MessageHandler(Consumer<IncomingMessage> client) {
        this.client = client;
    }

    public void handle(IncomingMessage message) {
        client.accept(message);
    }
}
