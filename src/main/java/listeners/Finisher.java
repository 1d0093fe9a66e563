package listeners;

import functions.OneArgFunction;

/** Runs its function once a stream has finished. */
public final class Finisher {
    public final OneArgFunction onFinish;

    public Finisher(OneArgFunction onFinish) {
        this.onFinish = onFinish;
    }

    public void finish(Object result) {
        onFinish.invoke(result);
    }
}
