/*
 * A self-rescheduling runnable on the main looper: each run sends an OPTIONS request for the
 * session, then posts itself again after interval milliseconds.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;

import collect.FixedMap;

import messaging.MessageRecord;

/** Sends OPTIONS every interval so that the server keeps the session. */
public final class KeepAliveTask implements Runnable {
    public final RtspSession session;
    public final long interval;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;

    public KeepAliveTask(RtspSession session, long interval) {
        this.session = session;
        this.interval = interval;
    }

    @Override
    public void run() {
        MessageRecord sender = session.requestSender;
        // Method 4 is OPTIONS. No extra headers are sent, and the session id and URI are read
        // fresh on each run.
        sender.send(sender.buildRequest(4, session.sessionId, FixedMap.create(0, new Object[0], null), session.uri));
        handler.postDelayed(this, interval);
    }
}
