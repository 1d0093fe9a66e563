package ids;

import app.auth.AuthEngine;
import app.config.LoggerHolder;

import com.vk.push.authsdk.ipc.AuthService;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import sdkstate.SdkHolder;

/** The RuStore push client: its state and the scope its calls run in. */
public final class AdvertisingId {
    public static final SdkHolder holder = new SdkHolder(new AuthEngine(new AuthService(), LoggerHolder.LOGGER));
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
}
