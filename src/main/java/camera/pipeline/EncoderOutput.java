package camera.pipeline;

// One encoded buffer as the codec produced it; the listener reads it, the pipeline only hands it on.
public final class EncoderOutput {
}
