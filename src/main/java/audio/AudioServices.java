package audio;

import android.media.AudioManager;

// The app's AudioManager, set once audio is initialised.
public final class AudioServices {
    public static AudioManager audioManager;

    private AudioServices() {
    }
}
