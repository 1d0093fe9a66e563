package continuations;

import intrinsics.CoroutineState;

/** One step of a suspend call; a step that ends resumes the continuation that called it. */
public abstract class BaseContinuation {
    public final BaseContinuation completion;

    public BaseContinuation(BaseContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public final void resumeWith(Object result) {
        Object value = invokeSuspend(result);
        if (value != CoroutineState.COROUTINE_SUSPENDED && completion != null) {
            completion.resumeWith(value);
        }
    }
}
