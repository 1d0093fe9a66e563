/*
 * Forwards a successful task's result to target by casting it to TokenCallback and invoking it.
 */
package adapters;

import lambdas.TokenCallback;

import tasks.Task;

/** Kind 14: hands a task's result to a callback. */
public final class ListenerAdapter implements Task.SuccessListener {
    public final Object target;
    public final int kind;

    public ListenerAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Any target that is not a TokenCallback fails here with ClassCastException.
     */
    @Override
    public void onSuccess(Object result) {
        ((TokenCallback) target).invoke(result);
    }
}
