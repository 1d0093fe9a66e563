package messaging;

import android.net.Uri;

import collect.FixedMap;
import collect.ListBuilder;
import collect.MultiValueMap;

import headers.HeaderBuilder;

import java.util.Iterator;

import rtsp.Headers;
import rtsp.MessageUtil;
import rtsp.Request;
import rtsp.RtspSession;

/**
 * A number, headers and a value. As a response: status, headers, body. As a session's request
 * sender: the next CSeq, no headers, the session.
 */
public final class MessageRecord {
    public int number;
    public final Object headers;
    public final Object value;
    public Request last;

    public MessageRecord(int number, Object headers, Object value) {
        this.number = number;
        this.headers = headers;
        this.value = value;
    }

    /** A request under the next CSeq, authorized when the session has a challenge and credentials. */
    public Request buildRequest(int method, String sessionId, FixedMap extra, Uri uri) {
        RtspSession session = (RtspSession) value;
        HeaderBuilder builder = new HeaderBuilder(session.userAgent, number++, sessionId);
        if (session.authInfo != null && session.credentials != null) {
            builder.add("Authorization", session.authInfo.header(session.credentials, uri, method));
        }
        for (Iterator names = extra.keySet().iterate(); names.hasNext(); ) {
            String name = (String) names.next();
            builder.add(name, (String) extra.get(name));
        }
        return new Request(uri, method, new Headers(builder), extra);
    }

    /** Keeps the request pending under its CSeq and writes it on the session's channel. */
    public void send(Request request) {
        RtspSession session = (RtspSession) value;
        session.pendingRequests.put(Integer.parseInt(request.headers.get("CSeq")), request);
        ListBuilder lines = new ListBuilder(8);
        lines.add(MessageUtil.methodName(request.method) + " " + request.uri + " RTSP/1.0");
        MultiValueMap values = request.headers.values;
        for (Iterator names = values.map.keySet().iterate(); names.hasNext(); ) {
            String name = (String) names.next();
            for (Object headerValue : values.get(name)) {
                lines.add(name + ": " + headerValue);
            }
        }
        lines.add("");
        lines.add("");
        session.channel.send(lines.build());
        last = request;
    }

    /** Sends the last request again under a new CSeq, with the session's current authorization. */
    public void retryLast() {
        send(buildRequest(last.method, ((RtspSession) value).sessionId, last.extra, last.uri));
    }
}
