/*
 * The service event that carries one received RemoteMessage to the client.
 */
package events;

import com.vk.push.common.messaging.RemoteMessage;

public final class MessageEvent implements ServiceEvent {
    public final RemoteMessage message;

    public MessageEvent(RemoteMessage message) {
        this.message = message;
    }
}
