// Stand-in for the auth IPC interface of the RuStore host app; the host hands in the implementation.
package com.vk.push.core.auth;

import com.vk.push.core.base.AsyncCallback;

public interface Auth {
    void requestToken(AsyncCallback callback);

    void requestAuthorized(AsyncCallback callback);
}
