/*
 * invoke starts the token fetch on the holder's engine and returns Unit at once; the wrapper's
 * completer is set later, when the engine resumes the continuation with its result.
 */
package lambdas;

import base.Outcome;

import completion.CompletionWrapper;

import continuations.BaseContinuation;

import ids.AdvertisingId;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Kind 19: fetches the RuStore token from the host app and completes the wrapper with it or with the failure. */
public final class SuspendBlock implements Function2<Object, Object, Object> {
    public final Object target;
    public final Object captured;
    public final int kind;

    public SuspendBlock(Object target, Object captured, int kind) {
        this.target = target;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CompletionWrapper wrapper = (CompletionWrapper) target;
        try {
            AdvertisingId.holder.engine.fetchToken(new BaseContinuation(null) {
                @Override
                public Object invokeSuspend(Object result) {
                    // The engine's result is read as an Outcome, and its value goes to the
                    // completer.
                    wrapper.completer.set(((Outcome) result).value);
                    return result;
                }
            });
        } catch (Throwable th) {
            // Only a throw while starting the fetch lands here; the completer then holds that
            // exception instead of a token.
            wrapper.completer.setException(th);
        }
        return Unit.INSTANCE;
    }
}
