package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import collect.FixedMap;

import java.util.ArrayDeque;
import java.util.Locale;

import messaging.MessageRecord;

import util.MediaUtil;

/** The client side of an RTSP session. state: -1 not started, 0 started, 1 set up, 2 playing. */
public final class RtspSession {
    public final String userAgent;
    public final MessageSender channel;
    public final SessionListener sessionListener;
    public final SessionListener playbackListener;
    /** Sends this side's requests; its number is the next CSeq. */
    public final MessageRecord requestSender = new MessageRecord(0, null, this);
    /** Requests sent and not answered yet, by CSeq. */
    public final SparseArray pendingRequests = new SparseArray();
    /** Track URIs still to set up. */
    public final ArrayDeque<Uri> pendingTracks = new ArrayDeque<>();
    public int tracksSetUp;
    public Uri uri;
    public Credentials credentials;
    public AuthInfo authInfo;
    public boolean authRetried;
    public String sessionId;
    public long timeoutMs = 60000;
    public int state = -1;
    public KeepAliveTask keepAlive;
    public long pendingSeekPositionUs = MediaUtil.TIME_UNSET;

    public RtspSession(Uri uri, String userAgent, MessageSender channel, SessionListener sessionListener,
            SessionListener playbackListener) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.channel = channel;
        this.sessionListener = sessionListener;
        this.playbackListener = playbackListener;
        credentials = MessageUtil.parseCredentials(uri);
    }

    public static void dispatchError(RtspSession session, RtspSessionException error) {
        session.sessionListener.onSessionTerminated(String.valueOf(error.getMessage()), error);
    }

    /** Sets up the next pending track over interleaved TCP, or plays once every track is set up. */
    public void continueSetup() {
        Uri track = pendingTracks.poll();
        if (track == null) {
            play(0);
            return;
        }
        int channel = 2 * tracksSetUp++;
        String transport = "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1);
        requestSender.send(requestSender.buildRequest(10, sessionId, FixedMap.create(1, new Object[]{"Transport", transport}, null), track));
    }

    public void play(long startMs) {
        String range = String.format(Locale.US, "npt=%.3f-", startMs / 1000.0);
        requestSender.send(requestSender.buildRequest(6, sessionId, FixedMap.create(1, new Object[]{"Range", range}, null), uri));
    }
}
