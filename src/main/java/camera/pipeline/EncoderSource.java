package camera.pipeline;

// An input provider of the encoder (byte buffers or a persistent surface).
public interface EncoderSource {
}
