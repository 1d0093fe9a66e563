/*
 * Four shared two-argument functions over the push auth API, chosen by kind. Kinds 0 and 2 start a
 * request on an Auth with the given AsyncCallback and return Unit. Kinds 1 and 3 take the finished
 * AidlResult and wrap its token or authorized value in an Outcome.
 */
package app.auth;

import base.Outcome;
import base.Unit;

import com.vk.push.core.auth.Auth;
import com.vk.push.core.auth.AuthTokenResult;
import com.vk.push.core.auth.AuthorizedResult;
import com.vk.push.core.base.AidlResult;
import com.vk.push.core.base.AsyncCallback;

import functions.TwoArgFunction;

import lambda.ArityLambda;

import logging.Logger;

public final class AuthOperation extends ArityLambda implements TwoArgFunction {
    public static final AuthOperation REQUEST_TOKEN = new AuthOperation(2, 0);
    public static final AuthOperation READ_TOKEN = new AuthOperation(2, 1);
    public static final AuthOperation REQUEST_AUTHORIZED = new AuthOperation(2, 2);
    public static final AuthOperation READ_AUTHORIZED = new AuthOperation(2, 3);
    /**
     * Selects the branch in invoke; any value other than 0, 1 or 2 takes the default branch, which
     * reads an AuthorizedResult.
     */
    public final int kind;

    public AuthOperation(int arity, int kind) {
        this.kind = kind;
        super(arity);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                Auth auth = (Auth) p0;
                AsyncCallback callback = (AsyncCallback) p1;
                auth.requestToken(callback);
                return Unit.INSTANCE;
            }
            case 1: {
                AidlResult result = (AidlResult) p0;
                Logger logger = (Logger) p1;
                // result.value must hold an AuthTokenResult or the cast throws ClassCastException.
                return new Outcome(((AuthTokenResult) result.value).token);
            }
            case 2: {
                Auth auth = (Auth) p0;
                AsyncCallback callback = (AsyncCallback) p1;
                auth.requestAuthorized(callback);
                return Unit.INSTANCE;
            }
            default: {
                AidlResult result = (AidlResult) p0;
                Logger logger = (Logger) p1;
                // Here the value must be an AuthorizedResult.
                return new Outcome(((AuthorizedResult) result.value).authorized);
            }
        }
    }
}
