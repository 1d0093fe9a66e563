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

/**
 * One class for four two-argument operations. Each shared instance fixes its own kind, which
 * selects the branch.
 */
public final class AuthOperation extends ArityLambda implements TwoArgFunction {
    public static final AuthOperation DISCONNECT = new AuthOperation(2, 0);
    public static final AuthOperation FETCH_TOKEN = new AuthOperation(2, 1);
    public static final AuthOperation CLEAR_SESSION = new AuthOperation(2, 2);
    public static final AuthOperation FETCH_AUTHORIZED = new AuthOperation(2, 3);
    public final int kind;

    public AuthOperation(int arity, int kind) {
        this.kind = kind;
        super(arity);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each branch casts its arguments, so a wrong argument type throws ClassCastException.
        switch (this.kind) {
            case 0:
                Auth p02 = (Auth) p0;
                AsyncCallback p12 = (AsyncCallback) p1;
                p02.d(p12);
                return Unit.INSTANCE;
            case 1:
                AidlResult p03 = (AidlResult) p0;
                Logger p13 = (Logger) p1;
                // Reads the token string carried in the AidlResult payload.
                String str = ((AuthTokenResult) p03.v).v;
                return new Outcome(str);
            case 2:
                Auth p04 = (Auth) p0;
                AsyncCallback p14 = (AsyncCallback) p1;
                p04.c(p14);
                return Unit.INSTANCE;
            // Any kind other than 0, 1 or 2 lands here and returns the authorized flag.
            default:
                AidlResult p05 = (AidlResult) p0;
                Logger p15 = (Logger) p1;
                Boolean bool = ((AuthorizedResult) p05.v).v;
                return new Outcome(bool);
        }
    }
}
