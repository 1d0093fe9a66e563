/*
 * Feeds RTSP messages to a session through kind 7 of DispatchTask and checks what the session
 * writes back and reports. request sends through the session's own sender so the CSeq is
 * registered, then drops the bytes, so sent shows only what handling a response wrote. Events
 * record terminations with the cause's simple class name and playback starts with position and
 * track count.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.net.Uri;
import callback.CallbackHolder;
import collect.ArrayBackedList;
import collect.FixedMap;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import rtsp.*;

/** Kind 7: RTSP responses by status and method, and requests from the server. */
@RunWith(RobolectricTestRunner.class)
public class RtspMessageTest {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<String> events = new ArrayList<>();
    /**
     * The session gets this object for both listener roles, so every callback lands in events.
     */
    final SessionListener listener = new SessionListener() {
        public void onSessionTerminated(String message, Throwable cause) {
            events.add(message + (cause == null ? "" : " " + cause.getClass().getSimpleName()));
        }

        public void onPlaybackStarted(long startPositionUs, List trackInfos) {
            events.add("play " + startPositionUs + " " + trackInfos.size());
        }
    };
    /**
     * Writes run inline, so out holds each message as soon as it is sent.
     */
    final RtspSession session = new RtspSession(Uri.parse("rtsp://localhost/cam"), "ua", new MessageSender(out, Runnable::run), listener, listener);

    void request(int method, Object... extra) {
        // Extra arguments are header name and value pairs; per the expected events, 2 is DESCRIBE,
        // 6 PLAY and 10 SETUP.
        session.requestSender.send(session.requestSender.buildRequest(method, session.sessionId, FixedMap.create(extra.length / 2, extra, null), session.uri));
        out.reset();
    }

    void receive(String... lines) {
        // The first line is the status or request line, an empty line ends the headers and any
        // later lines form the body.
        new DispatchTask(new CallbackHolder(session, null), new ArrayBackedList(lines), 7).run();
    }

    String sent() {
        // CRLF becomes | so a whole message compares as one string; the reset limits each call to
        // new output.
        String text = out.toString().replace("\r\n", "|");
        out.reset();
        return text;
    }

    /**
     * DESCRIBE with SDP leads to SETUP of the control track over interleaved TCP; its Session
     * header gives state 1 and PLAY from 0; the PLAY reply reports 1.5 s as 1500000 µs with one
     * track.
     */
    @Test
    public void describeSetupAndPlaySucceedAndKeepTheSessionAlive() {
        session.state = 0;
        request(2, "Accept", "application/sdp");
        receive("RTSP/1.0 200 OK", "CSeq: 0", "", "v=0", "s=cam", "m=video 0 RTP/AVP 96", "a=control:track1");
        assertEquals("SETUP rtsp://localhost/cam/track1 RTSP/1.0|User-Agent: ua|CSeq: 1|Transport: RTP/AVP/TCP;unicast;interleaved=0-1||", sent());
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Session: abc;timeout=10", "Transport: RTP/AVP/TCP;interleaved=0-1", "");
        assertEquals(1, session.state);
        assertEquals("PLAY rtsp://localhost/cam RTSP/1.0|User-Agent: ua|CSeq: 2|Session: abc|Range: npt=0.000-||", sent());
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Range: npt=1.5-", "RTP-Info: url=track1;seq=7;rtptime=90", "");
        assertEquals(List.of("play 1500000 1"), events);
        assertEquals(2, session.state);
        // Keep-alive every half of the 10 s session timeout.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        // Nothing is due at 4999 ms; the OPTIONS with the next CSeq goes out at exactly 5000.
        assertEquals("", sent());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("OPTIONS rtsp://localhost/cam RTSP/1.0|User-Agent: ua|CSeq: 3|Session: abc||", sent());
    }

    /**
     * No Range gives start 0, and an RTP-Info entry with no url and a non-numeric seq adds no
     * track.
     */
    @Test
    public void playWithoutRangeAndWithUnusableRtpInfoStartsAtZeroWithNoTracks() {
        session.state = 1;
        request(6);
        receive("RTSP/1.0 200 OK", "CSeq: 0", "RTP-Info: seq=x", "");
        assertEquals(List.of("play 0 0"), events);
    }

    /**
     * No Public header, or one naming DESCRIBE, lets DESCRIBE follow; a list without it ends the
     * session and sends nothing. CSeq climbs by two as each round uses two numbers.
     */
    @Test
    public void optionsSendsDescribeOnlyWhenThePublicListAllowsIt() {
        request(4);
        receive("RTSP/1.0 200 OK", "CSeq: 0", "");
        assertTrue(sent().startsWith("DESCRIBE rtsp://localhost/cam RTSP/1.0|User-Agent: ua|CSeq: 1|Accept: application/sdp|"));
        request(4);
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Public: OPTIONS, DESCRIBE", "");
        assertTrue(sent().startsWith("DESCRIBE"));
        request(4);
        receive("RTSP/1.0 200 OK", "CSeq: 4", "Public: OPTIONS, SETUP, PLAY", "");
        assertEquals("", sent());
        assertEquals(List.of("DESCRIBE not supported."), events);
    }

    /**
     * The PAUSE reply returns to state 1 and plays from the pending seek, 3000000 µs written as
     * npt 3.000.
     */
    @Test
    public void pauseResponseReturnsToReadyAndPlaysFromThePendingSeek() {
        session.state = 2;
        session.pendingSeekPositionUs = 3000000;
        request(5);
        receive("RTSP/1.0 200 OK", "CSeq: 0", "");
        assertEquals(1, session.state);
        assertTrue(sent().endsWith("Range: npt=3.000-||"));
    }

    /**
     * The first 401 picks the Digest challenge over Basic and resends DESCRIBE with the next CSeq;
     * a second 401 ends the session without retry.
     */
    @Test
    public void unauthorizedIsRetriedOnceWithTheDigestChallenge() {
        session.credentials = new Credentials("user", "pass");
        request(2, "Accept", "application/sdp");
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"cam\"",
                "WWW-Authenticate: Digest realm=\"cam\", nonce=\"n1\"", "");
        assertTrue(sent().startsWith("DESCRIBE rtsp://localhost/cam RTSP/1.0|User-Agent: ua|CSeq: 1|"
                + "Authorization: Digest username=\"user\", realm=\"cam\", nonce=\"n1\", uri=\"rtsp://localhost/cam\", response=\""));
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"cam\"", "");
        assertEquals("", sent());
        assertEquals(List.of("DESCRIBE 401 RtspSessionException"), events);
    }

    /**
     * Two SETUPs wait: the 461 for the UDP request raises UdpTransportException, the one for
     * interleaved TCP the plain session error.
     */
    @Test
    public void unsupportedTransportOverUdpHasItsOwnError() {
        request(10, "Transport", "RTP/AVP;unicast;client_port=5000-5001");
        request(10, "Transport", "RTP/AVP/TCP;interleaved=0-1");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 0", "");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 1", "");
        assertEquals(List.of("SETUP 461 UdpTransportException", "SETUP 461 RtspSessionException"), events);
    }

    /**
     * A 302 with Location resets to state 0, takes the credentials from its user info and
     * describes the new URI; a 301 without one ends the session.
     */
    @Test
    public void redirectDescribesTheNewLocationOrEndsWithoutOne() {
        session.state = 1;
        request(2);
        request(2);
        receive("RTSP/1.0 302 Move Temporarily", "CSeq: 0", "Location: rtsp://u:p@localhost/b", "");
        assertEquals(0, session.state);
        assertEquals("u", session.credentials.username);
        assertTrue(sent().startsWith("DESCRIBE rtsp://u:p@localhost/b RTSP/1.0|User-Agent: ua|CSeq: 2|Accept: application/sdp|"));
        receive("RTSP/1.0 301 Move Permanently", "CSeq: 1", "");
        assertEquals(List.of("Redirection without new location."), events);
    }

    /**
     * The 404 ends with its status; a second reply to CSeq 0 adds no event; the SETUP reply
     * lacking Session is reported as MalformedDataException.
     */
    @Test
    public void otherStatusesAndMalformedResponsesEndTheSessionOnce() {
        request(6);
        request(10);
        receive("RTSP/1.0 404 Not Found", "CSeq: 0", "");
        receive("RTSP/1.0 200 OK", "CSeq: 0", "");
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Transport: RTP/AVP/TCP", "");
        assertEquals(List.of("PLAY 404 RtspSessionException",
                "errors.MalformedDataException: Missing mandatory session or transport header RtspSessionException"), events);
    }

    /**
     * The server's request gets 405 with its own CSeq and the session id, and the local counter
     * moves to 6, past the server's 5.
     */
    @Test
    public void serverRequestGets405AndMovesTheLocalCSeqPastIt() {
        session.sessionId = "abc";
        request(4);
        request(4);
        request(4);
        receive("GET_PARAMETER rtsp://localhost/cam RTSP/1.0", "CSeq: 5", "");
        assertEquals("RTSP/1.0 405 Method Not Allowed|User-Agent: ua|CSeq: 5|Session: abc||", sent());
        assertEquals(6, session.requestSender.number);
    }
}
