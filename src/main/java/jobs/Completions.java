package jobs;

public final class Completions {
    private Completions() {
    }

    /** Registers the handler for the job's cancellation (at once when already cancelled); the job is the handle. */
    public static Object register(WorkHandle job, boolean onCancelling, BlockingCallWatcher handler) {
        job.handlers.add(handler);
        if (job.cancelled) {
            handler.onCancel();
        }
        return job;
    }
}
