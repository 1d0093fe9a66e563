/*
 * Renders an encoder state with String.valueOf, so null becomes "null".
 */
package text;

import camera.pipeline.MediaEncoder;

public final class StateNames {
    private StateNames() {
    }

    public static String encoderState(MediaEncoder.State state) {
        return String.valueOf(state);
    }
}
