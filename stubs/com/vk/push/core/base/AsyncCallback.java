// Stand-in for the RuStore host app's IPC callback: receives one answer.
package com.vk.push.core.base;

public interface AsyncCallback {
    void onResult(AidlResult<?> result);
}
