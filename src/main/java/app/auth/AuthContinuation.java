/*
 * Resumption state for AuthEngine.fetchAuthorized: label and result keep the call's position and
 * resumed value, and owner is the engine that gets re-entered.
 */
package app.auth;

import base.Outcome;

import continuations.BaseContinuation;

import intrinsics.CoroutineState;

public final class AuthContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public final AuthEngine owner;

    public AuthContinuation(AuthEngine engine, BaseContinuation completion) {
        this.owner = engine;
        super(completion);
    }

    // Guarda el resultado, marca la reanudación y vuelve a entrar en la llamada suspendida
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.fetchAuthorized(this);
        // The suspension marker is passed up unchanged; any other value is final and wrapped in an
        // Outcome.
        if (value == CoroutineState.COROUTINE_SUSPENDED) {
            return value;
        }
        return new Outcome(value);
    }
}
