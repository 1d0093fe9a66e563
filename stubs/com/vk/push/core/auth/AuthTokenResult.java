// Stand-in for the RuStore host app's IPC answer carrying an auth token.
package com.vk.push.core.auth;

public final class AuthTokenResult {
    public final String token;

    public AuthTokenResult(String token) {
        this.token = token;
    }
}
