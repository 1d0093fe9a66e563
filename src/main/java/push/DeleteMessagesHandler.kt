package push

import client.PushInteractor
import com.vk.push.core.push.OnDeleteMessagesResult
import logging.Logger

/** Answers a host app's onDeleteMessages call (PushSuspendTask id 8): the app hears of it through [onDeleteMessages]. */
class DeleteMessagesHandler(val logger: Logger, val interactor: PushInteractor, private val onDeleteMessages: () -> Unit) {
    companion object {
        fun deleteMessages(handler: DeleteMessagesHandler): Any {
            handler.onDeleteMessages()
            return OnDeleteMessagesResult()
        }
    }
}
