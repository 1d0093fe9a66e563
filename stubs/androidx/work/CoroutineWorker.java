// Stand-in for WorkManager's coroutine worker base class (androidx.work is not served here).
package androidx.work;

public abstract class CoroutineWorker {
}
