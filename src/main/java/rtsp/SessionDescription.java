package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A parsed SDP session, or one of its media sections. */
public final class SessionDescription {
    /** The s= line of a session, the m= line of a media section. */
    public String name;
    /** The a= lines, name to value ("" for a flag). */
    public final LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    public final ArrayList<SessionDescription> media = new ArrayList<>();
}
