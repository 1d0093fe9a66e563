package shared;

import kotlinx.coroutines.Job;

/** A capture in flight and the job that runs it. */
public final class PendingCapture {
    public final Job job;

    public PendingCapture(Job job) {
        this.job = job;
    }
}
