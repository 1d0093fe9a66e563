/*
 * Gathers header values per name in first-insertion order, letting one name hold several values;
 * build then turns them into a MultiValueMap, each list copied through FixedList.copyOf.
 */
package headers;

import collect.FixedList;
import collect.FixedMap;
import collect.MultiValueMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rtsp.Headers;

public final class HeaderBuilder {
    public final LinkedHashMap<String, ArrayList> values;

    public HeaderBuilder(int capacity) {
        values = new LinkedHashMap<>(capacity);
    }

    /** The headers every message of this side starts with; Session only when there is one. */
    public HeaderBuilder(String userAgent, int cseq, String sessionId) {
        this(4);
        add("User-Agent", userAgent);
        add("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public void add(String name, String value) {
        // Name and value are trimmed and the name goes through Headers.canonicalName, so names
        // with one canonical form share one list.
        values.computeIfAbsent(Headers.canonicalName(name.trim()), key -> new ArrayList()).add(value.trim());
    }

    /** Adds "Name: value" lines. */
    public void addAll(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            // Splits at the first colon: "Session: a:b" gives Session and "a:b"; a line with no
            // colon makes substring(0, -1) throw.
            add(text.substring(0, colon), text.substring(colon + 1));
        }
    }

    public MultiValueMap build() {
        // Keys and lists alternate, so three names fill six slots.
        Object[] entries = new Object[values.size() * 2];
        int i = 0;
        for (Map.Entry<String, ArrayList> entry : values.entrySet()) {
            entries[i++] = entry.getKey();
            entries[i++] = FixedList.copyOf(entry.getValue());
        }
        return new MultiValueMap(FixedMap.create(values.size(), entries, null));
    }
}
