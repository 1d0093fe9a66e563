/*
 * Holds one CapturePipeline; the static getter returns it to callers that hold only the processor.
 */
package shared;

/** Submits still-capture requests through its pipeline. */
public final class CaptureProcessor {
    public final CapturePipeline pipeline;

    public CaptureProcessor(CapturePipeline pipeline) {
        this.pipeline = pipeline;
    }

    public static CapturePipeline getPipeline(CaptureProcessor processor) {
        return processor.pipeline;
    }
}
