package jobs;

/** A piece of work that runs on to a result (see Flow). */
public interface JobKey {
}
