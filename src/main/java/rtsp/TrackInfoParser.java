/*
 * Turns each comma-separated RTP-Info entry into a Track, with its URI resolved against the
 * session URI, and collects the tracks in order into an ArrayBackedList.
 */
package rtsp;

import android.net.Uri;

import collect.ArrayBackedList;
import collect.ListBuilder;

import errors.MalformedDataException;

/** Parses an RTP-Info header: "url=...;seq=...;rtptime=..." entries separated by commas. */
public final class TrackInfoParser {
    public static final class Track {
        public final Uri uri;
        public final int sequence;
        public final long rtpTime;

        public Track(Uri uri, int sequence, long rtpTime) {
            this.uri = uri;
            this.sequence = sequence;
            this.rtpTime = rtpTime;
        }
    }

    public static ArrayBackedList parse(Uri sessionUri, String value) {
        ListBuilder tracks = new ListBuilder(2);
        for (String entry : value.split(",")) {
            Uri uri = null;
            // Sequence and RTP time stay -1 when the entry omits them.
            int sequence = -1;
            long rtpTime = -1;
            for (String attribute : entry.split(";")) {
                int equals = attribute.indexOf('=');
                String name = equals < 0 ? attribute.trim() : attribute.substring(0, equals).trim();
                // Without an '=', equals is -1, so both name and text become the whole trimmed
                // attribute.
                String text = attribute.substring(equals + 1).trim();
                try {
                    if (name.equals("url")) {
                        uri = MessageUtil.resolveUri(sessionUri, text);
                    } else if (name.equals("seq")) {
                        sequence = Integer.parseInt(text);
                    } else if (name.equals("rtptime")) {
                        rtpTime = Long.parseLong(text);
                    } else {
                        // Any attribute name other than url, seq or rtptime rejects the whole
                        // header.
                        throw MalformedDataException.create("Unknown RTP-Info attribute: " + name, null);
                    }
                } catch (NumberFormatException e) {
                    throw MalformedDataException.create("Invalid RTP-Info: " + attribute, e);
                }
            }
            // An entry without url is rejected even when seq and rtptime parsed.
            if (uri == null) {
                throw MalformedDataException.create("RTP-Info without url: " + entry, null);
            }
            tracks.add(new Track(uri, sequence, rtpTime));
        }
        return tracks.build();
    }
}
