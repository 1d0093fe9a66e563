/*
 * A started, unbound service, since onBind returns null. onCreate launches a background task on a
 * supervised scope using the default dispatcher, and onDestroy cancels that scope so the task ends
 * with the service. Token and message events are only logged here.
 */
package com.gardevo.app

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.tasks.BackgroundTask
import events.EventBus
import events.NewTokenEvent
import incoming.IncomingMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.DefaultLogger
import logging.Logger
import logging.Masking
import messages.MessageHandler
import service.ServiceStopper

/** The app's RuStore push service: its coroutine (BackgroundTask kind 3) hands on each push event, and it stops 20 s after the last. */
class GardevoRuStoreMessagingService : Service() {
	val eventBus = lazy { EventBus() }
	/**
	 * Built lazily on first use; the handler forwards each message it gets to onMessageReceived.
	 */
	val messageHandler = lazy { MessageHandler { onMessageReceived(it) } }
	val stopScheduler = lazy { ServiceStopper(this) }
	private val logger = DefaultLogger("VkpnsMessagingService", 0)
	/**
	 * SupervisorJob keeps a failing child from cancelling the scope's other coroutines.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

	fun logger(): Logger = logger

	override fun onCreate() {
		super.onCreate()
		scope.launch { BackgroundTask(this@GardevoRuStoreMessagingService, 3).invoke(this) }
	}

	override fun onDestroy() {
		scope.cancel()
		super.onDestroy()
	}

	override fun onBind(intent: Intent?): IBinder? = null

	fun handleEvent(event: NewTokenEvent) {
		// The token is masked so its full value never reaches the log.
		logger.debug("New push token " + Masking.mask(event.token))
	}

	/** The client's hook for each push message. */
	fun onMessageReceived(message: IncomingMessage) {
		logger.debug("Push message received: " + message.message.messageId)
	}
}
