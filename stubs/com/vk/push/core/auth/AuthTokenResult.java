// Stand-in for the RuStore host app's IPC answer carrying an auth token.
package com.vk.push.core.auth;

public final class AuthTokenResult {
    public final String v;

    public AuthTokenResult(String v) {
        this.v = v;
    }
}
