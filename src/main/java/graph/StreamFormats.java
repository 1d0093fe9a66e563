/*
 * Turns an image format code into a readable name for the four ImageFormat constants listed; any
 * other code comes back as UNKNOWN with its number, so it still shows in text.
 */
package graph;

import android.graphics.ImageFormat;

public final class StreamFormats {
    public static String name(int format) {
        switch (format) {
            case ImageFormat.PRIVATE:
                return "PRIVATE";
            case ImageFormat.YUV_420_888:
                return "YUV_420_888";
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.RAW_SENSOR:
                return "RAW_SENSOR";
            default:
                return "UNKNOWN(" + format + ")";
        }
    }
}
