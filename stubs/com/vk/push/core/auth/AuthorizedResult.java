// Stand-in for the RuStore host app's IPC answer telling whether the user is authorized.
package com.vk.push.core.auth;

public final class AuthorizedResult {
    public final Boolean authorized;

    public AuthorizedResult(Boolean authorized) {
        this.authorized = authorized;
    }
}
