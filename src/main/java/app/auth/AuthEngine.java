package app.auth;

import base.Outcome;

import com.vk.push.core.auth.Auth;
import com.vk.push.core.base.AsyncCallback;

import continuations.BaseContinuation;

import intrinsics.CoroutineState;

import logging.Logger;

/**
 * Suspend calls to the host app's auth service. Each sends its request, suspends, and is resumed
 * through its continuation with the host's answer, which the paired mapper reads. Requests and
 * mappers pair as the kinds are numbered: 0 with 1 (token), 2 with 3 (authorized flag).
 */
public final class AuthEngine {
    public final Auth auth;
    public final Logger logger;

    public AuthEngine(Auth auth, Logger logger) {
        this.auth = auth;
        this.logger = logger;
    }

    public Object fetchAuthorized(BaseContinuation completion) {
        AuthContinuation c;
        if (completion instanceof AuthContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            c = resumed;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new AuthContinuation(this, completion);
        }
        if (c.label == 0) {
            c.label = 1;
            AuthOperation.REQUEST_AUTHORIZED.invoke(auth, (AsyncCallback) c::resumeWith);
            return CoroutineState.COROUTINE_SUSPENDED;
        }
        return ((Outcome) AuthOperation.READ_AUTHORIZED.invoke(c.result, logger)).value;
    }

    public Object fetchToken(BaseContinuation completion) {
        TokenContinuation c;
        if (completion instanceof TokenContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            c = resumed;
            c.label -= Integer.MIN_VALUE;
        } else {
            c = new TokenContinuation(this, completion);
        }
        if (c.label == 0) {
            c.label = 1;
            AuthOperation.REQUEST_TOKEN.invoke(auth, (AsyncCallback) c::resumeWith);
            return CoroutineState.COROUTINE_SUSPENDED;
        }
        return ((Outcome) AuthOperation.READ_TOKEN.invoke(c.result, logger)).value;
    }
}
