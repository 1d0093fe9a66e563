/*
 * Resumption state for AuthEngine.fetchToken: label and result keep the call's position and
 * resumed value, and owner is the engine that gets re-entered.
 */
package app.auth;

import base.Outcome;

import continuations.BaseContinuation;

import intrinsics.CoroutineState;

public final class TokenContinuation extends BaseContinuation {
    public int label;
    public Object result;
    public final AuthEngine owner;

    public TokenContinuation(AuthEngine engine, BaseContinuation completion) {
        this.owner = engine;
        super(completion);
    }

    // Guarda el resultado, marca la reanudación y vuelve a entrar en la llamada suspendida
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object value = this.owner.fetchToken(this);
        // The suspension marker goes back up unchanged so the caller also suspends; any other
        // value is final and wrapped in an Outcome.
        if (value == CoroutineState.COROUTINE_SUSPENDED) {
            return value;
        }
        return new Outcome(value);
    }
}
