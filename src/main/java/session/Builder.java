/*
 * Merges configs in add order, keeping the highest template type; -1 means none is set yet. build
 * can be called at any time and wraps the current template and range, whether or not the result is
 * valid.
 */
package session;

import android.util.Range;

/** Combines session configs: the highest template type; frame-rate ranges that differ make it invalid. */
public final class Builder {
    private int templateType = -1;
    private Range<Integer> frameRateRange = Result.UNSPECIFIED;
    private boolean valid = true;

    public void add(Info info) {
        Result repeating = info.repeating;
        templateType = Math.max(templateType, repeating.templateType);
        Range<Integer> range = repeating.frameRateRange();
        // The first specified range is adopted, and a later unspecified one is ignored. Example:
        // adding (30,30) and then (0,0) keeps (30,30); adding (15,30) after that sets valid to
        // false.
        if (frameRateRange.equals(Result.UNSPECIFIED)) {
            frameRateRange = range;
        } else if (!range.equals(Result.UNSPECIFIED) && !range.equals(frameRateRange)) {
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public Info build() {
        return new Info(new Result(templateType, frameRateRange));
    }
}
