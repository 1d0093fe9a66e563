package ui;

import channel.InvokeChannel;

import com.gardevo.app.MainActivity;

/** Kind 25: sends the named UI event with its message on the activity's channel; dropped with no channel. */
public final class UiEventTask implements Runnable {
    public final Object target;
    public final String event;
    public final Object message;
    public final int kind;

    public UiEventTask(Object target, String event, Object message, int kind) {
        this.target = target;
        this.event = event;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        InvokeChannel channel = ((MainActivity) target).channel;
        if (channel != null) {
            channel.invoke(event, message, null);
        }
    }
}
