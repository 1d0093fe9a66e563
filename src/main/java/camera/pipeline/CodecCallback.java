package camera.pipeline;

// The codec's callback side of an encoder; codecReset is set once the codec has been reset.
public final class CodecCallback {
    public final MediaEncoder encoder;
    public boolean codecReset;

    public CodecCallback(MediaEncoder encoder) {
        this.encoder = encoder;
    }
}
