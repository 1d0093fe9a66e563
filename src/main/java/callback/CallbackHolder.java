package callback;

import com.google.common.base.Preconditions;

import rtsp.DescribeResponse;
import rtsp.MessageUtil;
import rtsp.RtspSession;
import rtsp.SessionDescription;

import util.MediaUtil;

/** An owner with its handler; for an RTSP session it handles the responses that move the session on. */
public final class CallbackHolder {
    public final Object owner;
    public final Object handler;

    public CallbackHolder(Object owner, Object handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /** Queues each media track of the description (its control URL) for SETUP and starts the setup. */
    public void handleDescribeResponse(DescribeResponse response) {
        RtspSession session = (RtspSession) owner;
        for (SessionDescription media : response.description.media) {
            String control = media.attributes.get("control");
            session.pendingTracks.add(control == null ? session.uri : MessageUtil.resolveUri(session.uri, control));
        }
        session.continueSetup();
    }

    /** A paused session is set up again, and plays from a pending seek position if there is one. */
    public void handlePauseResponse() {
        RtspSession session = (RtspSession) owner;
        Preconditions.checkState(session.state == 2);
        session.state = 1;
        if (session.pendingSeekPositionUs != MediaUtil.TIME_UNSET) {
            session.play(session.pendingSeekPositionUs / 1000);
        }
    }
}
