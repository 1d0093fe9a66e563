/*
 * Wraps a multi-value header map built once from a HeaderBuilder. Each lookup first maps the name
 * to the spelling stored for known RTSP headers.
 */
package rtsp;

import collect.FixedList;
import collect.MultiValueMap;

import headers.HeaderBuilder;

public final class Headers {
    static final String[] NAMES = {"Accept", "Authorization", "CSeq", "Location", "Public", "Range", "RTP-Info",
            "Session", "Transport", "User-Agent", "WWW-Authenticate"};
    public final MultiValueMap values;

    public Headers(HeaderBuilder builder) {
        values = builder.build();
    }

    /** The first value of the header, or null. Names match in any case. */
    public String get(String name) {
        FixedList list = values.get(canonicalName(name));
        return list.isEmpty() ? null : (String) list.get(0);
    }

    /**
     * Maps a known header to its canonical spelling, so "cseq" becomes "CSeq". Unknown names come
     * back unchanged and then only match in their exact case.
     */
    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }
}
