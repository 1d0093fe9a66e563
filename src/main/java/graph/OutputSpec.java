/*
 * One output of a stream: its size, image format code and dynamic range profile, all fixed at
 * construction; FeatureQuery checks the format.
 */
package graph;

import android.util.Size;

public final class OutputSpec {
    public final Size size;
    public final int format;
    public final long dynamicRangeProfile;

    public OutputSpec(Size size, int format, long dynamicRangeProfile) {
        this.size = size;
        this.format = format;
        this.dynamicRangeProfile = dynamicRangeProfile;
    }
}
