/*
 * Pairs a capture request id with the tracker that follows that request's progress.
 */
package capture;

public final class ProcessingTask {
    public final int requestId;
    public final RequestTracker tracker;

    public ProcessingTask(int requestId, RequestTracker tracker) {
        this.requestId = requestId;
        this.tracker = tracker;
    }
}
