package incoming;

import com.vk.push.common.messaging.RemoteMessage;

/** A push message as the client receives it. */
public final class IncomingMessage {
    public final RemoteMessage message;

    public IncomingMessage(RemoteMessage message) {
        this.message = message;
    }
}
