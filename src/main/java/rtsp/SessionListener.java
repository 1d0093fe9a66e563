/*
 * Told when an RTSP session ends, with its reason, and when playback starts.
 */
package rtsp;

import java.util.List;

public interface SessionListener {
    void onSessionTerminated(String message, Throwable cause);

    void onPlaybackStarted(long startPositionUs, List trackInfos);
}
