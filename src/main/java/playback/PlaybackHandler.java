/*
 * Callback interface that receives one MediaEvent per handle call.
 */
package playback;

import media.MediaEvent;

public interface PlaybackHandler {
    void handle(MediaEvent event);
}
