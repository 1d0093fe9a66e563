package audio;

import camera.pipeline.CameraStateProvider;

/**
 * Feeds microphone audio to an encoder's provider. state is kept as ordinal + 1: 1 configured,
 * 2 started, 3 released.
 */
public final class MicrophoneSource {
    public final AudioStream stream;
    public final CaptureState captureState = new CaptureState();
    public int state = 1;
    public CameraStateProvider provider;
    /** The level of the last audio read. */
    public double amplitude;

    public MicrophoneSource(AudioStream stream) {
        this.stream = stream;
    }

    public void setProvider(CameraStateProvider provider) {
        this.provider = provider;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A released source reads no more audio, so its level falls to silence. */
    public void finishRelease() {
        amplitude = 0;
    }
}
