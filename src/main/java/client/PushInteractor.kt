package client

import binder.CallerIdentity

/** The push client's side of the host apps' IPC: the token store, the topic sync, and the host apps it answers. */
class PushInteractor(val tokenRepository: Any?, val topicSync: Any?, private val hosts: Set<String>) {
    /** Fails for a caller that is not one of the known host apps. */
    fun validateHost(identity: CallerIdentity): Result<Unit> =
        if (identity.packageName in hosts) Result.success(Unit)
        else Result.failure(SecurityException("Host ${identity.packageName} is not valid"))
}
