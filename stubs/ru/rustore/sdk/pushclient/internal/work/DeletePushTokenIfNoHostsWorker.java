// Stand-in for the RuStore push SDK's worker that deletes the push token when no host app is installed; only its class is named here.
package ru.rustore.sdk.pushclient.internal.work;

public final class DeletePushTokenIfNoHostsWorker {
}
