/*
 * Reads the start time from an npt Range value and ignores the end; DEFAULT starts at zero.
 */
package rtsp;

import errors.MalformedDataException;

/** The start of an "npt=start-[end]" Range header. */
public final class PlayRange {
    public static final PlayRange DEFAULT = new PlayRange(0);
    public final long startTimeMs;

    public PlayRange(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public static PlayRange parse(String value) {
        int dash = value.indexOf('-');
        if (!value.startsWith("npt=") || dash < 0) {
            throw MalformedDataException.create("Invalid Range: " + value, null);
        }
        String start = value.substring(4, dash).trim();
        try {
            // "npt=12.5-30" gives 12500 ms, and "npt=now-" gives 0. The cast drops fractions of a
            // millisecond, so 1.2345 s gives 1234.
            return new PlayRange(start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000));
        } catch (NumberFormatException e) {
            throw MalformedDataException.create("Invalid Range: " + value, e);
        }
    }
}
