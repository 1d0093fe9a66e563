package video;

public final class VideoRecorder {
    /** The latest microphone level, shown while recording. */
    public double audioAmplitude;
}
