package client;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

/** The client SDK's readiness: PushSdk.init completes initSignal. */
public final class ClientSdk {
    public static final CompletableDeferred<Unit> initSignal = CompletableDeferredKt.CompletableDeferred((Job) null);
}
