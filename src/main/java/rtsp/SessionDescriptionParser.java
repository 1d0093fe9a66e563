/*
 * Builds a SessionDescription tree from SDP text in one pass: first the session object, then one
 * child per m= line. Each a= line goes to whichever object was opened last.
 */
package rtsp;

import errors.MalformedDataException;

public final class SessionDescriptionParser {
    /** Parses SDP text, which must start with "v=0"; lines other than s=, m= and a= are skipped. */
    public static SessionDescription parse(String body) {
        SessionDescription session = null;
        SessionDescription current = null;
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            // Comparing session == null with the v=0 test makes v=0 required as the first
            // non-empty line and rejected anywhere after it.
            if (line.length() < 2 || line.charAt(1) != '=' || (session == null) != line.equals("v=0")) {
                throw MalformedDataException.create("Malformed SDP line: " + line, null);
            }
            String value = line.substring(2);
            switch (line.charAt(0)) {
                case 'v':
                    session = current = new SessionDescription();
                    break;
                case 's':
                    session.name = value;
                    break;
                case 'm':
                    current = new SessionDescription();
                    current.name = value;
                    session.media.add(current);
                    break;
                case 'a':
                    int colon = value.indexOf(':');
                    // "a=rtpmap:96 H264/90000" stores rtpmap mapped to "96 H264/90000", and a flag
                    // such as "a=recvonly" maps to an empty string. An a= line before any m= line
                    // goes to the session itself.
                    current.attributes.put(colon < 0 ? value : value.substring(0, colon), colon < 0 ? "" : value.substring(colon + 1));
                    break;
                default:
                    break;
            }
        }
        if (session == null) {
            throw MalformedDataException.create("SDP without v=0", null);
        }
        return session;
    }
}
