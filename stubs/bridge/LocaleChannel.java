// Stand-in for the UI engine's localization channel: the engine asks its handler for strings and hears locales on channel.
package bridge;

import callbacks.IndexedCallback;

import channel.InvokeChannel;

public final class LocaleChannel {
    public IndexedCallback handler;
    public final InvokeChannel channel = new InvokeChannel("localization");
}
