// Stand-in for androidx.work's OneTimeWorkRequest (not served): what a one-time work is to run, when and how.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    public final Class<?> workerClass;
    public final Data inputData;
    public final Constraints constraints;
    public final long initialDelayMs;
    public final BackoffPolicy backoffPolicy;
    public final long backoffDelayMs;

    OneTimeWorkRequest(Builder b) {
        workerClass = b.workerClass;
        inputData = b.inputData;
        constraints = b.constraints;
        initialDelayMs = b.initialDelayMs;
        backoffPolicy = b.backoffPolicy;
        backoffDelayMs = b.backoffDelayMs;
    }

    public static final class Builder {
        private final Class<?> workerClass;
        private Data inputData = new Data.Builder().build();
        private Constraints constraints = new Constraints.Builder().build();
        private long initialDelayMs;
        private BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
        private long backoffDelayMs = 30000L;

        public Builder(Class<?> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            this.initialDelayMs = unit.toMillis(duration);
            return this;
        }

        public Builder setBackoffCriteria(BackoffPolicy policy, long delay, TimeUnit unit) {
            this.backoffPolicy = policy;
            // The delay is kept as given, while the library clamps it to between 10 seconds and 5
            // hours.
            this.backoffDelayMs = unit.toMillis(delay);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
