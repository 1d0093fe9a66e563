package session;

import android.util.Range;

/** A repeating request's settings; -1 leaves the template unset, Range(0, 0) the frame rate. */
public final class Result {
    public static final Range<Integer> UNSPECIFIED = new Range<>(0, 0);
    public final int templateType;
    private final Range<Integer> frameRateRange;

    public Result(int templateType, Range<Integer> frameRateRange) {
        this.templateType = templateType;
        this.frameRateRange = frameRateRange;
    }

    public Range<Integer> frameRateRange() {
        return frameRateRange;
    }
}
