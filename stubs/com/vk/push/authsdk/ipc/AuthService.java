// Stand-in for the RuStore host app's auth service (ru.vk.store), reached in-process instead of over IPC. The setting
// gardevo.rustore gives its answer: "fail" is a host app that is not installed, anything else answers a token.
package com.vk.push.authsdk.ipc;

import com.vk.push.core.auth.Auth;
import com.vk.push.core.auth.AuthTokenResult;
import com.vk.push.core.auth.AuthorizedResult;
import com.vk.push.core.base.AidlResult;
import com.vk.push.core.base.AsyncCallback;

import java.util.UUID;

public final class AuthService implements Auth {
    public final String token = UUID.randomUUID().toString();

    private static void bind() {
        if ("fail".equals(System.getProperty("gardevo.rustore"))) {
            throw new IllegalStateException("RuStore host app is not installed");
        }
    }

    @Override
    public void requestToken(AsyncCallback callback) {
        bind();
        callback.onResult(new AidlResult<>(new AuthTokenResult(token)));
    }

    @Override
    public void requestAuthorized(AsyncCallback callback) {
        bind();
        callback.onResult(new AidlResult<>(new AuthorizedResult(true)));
    }
}
