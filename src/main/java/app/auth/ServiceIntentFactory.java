/*
 * Four shared one-argument functions chosen by kind. Kinds 0 and 2 wrap an Exception as a Failure
 * inside an Outcome, and kinds 1 and 3 build a ComponentName for a fixed AuthService class in the
 * package named by the argument.
 */
package app.auth;

import android.content.ComponentName;

import base.Failure;
import base.Outcome;

import functions.OneArgFunction;

import lambda.ArityLambda;

public final class ServiceIntentFactory extends ArityLambda implements OneArgFunction {
    public static final ServiceIntentFactory ERROR_RESULT = new ServiceIntentFactory(1, 0);
    public static final ServiceIntentFactory SERVICE_COMPONENT = new ServiceIntentFactory(1, 1);
    public static final ServiceIntentFactory WRAP_FAILURE = new ServiceIntentFactory(1, 2);
    public static final ServiceIntentFactory BIND_COMPONENT = new ServiceIntentFactory(1, 3);
    public final int kind;

    public ServiceIntentFactory(int arity, int kind) {
        this.kind = kind;
        super(arity);
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return new Outcome(new Failure((Exception) p0));
            case 1:
                // p0 is used as the package name while the class name stays fixed, so only the
                // package varies between components.
                return new ComponentName((String) p0, "com.vk.push.authsdk.ipc.AuthService");
            case 2:
                return new Outcome(new Failure((Exception) p0));
            default:
                return new ComponentName((String) p0, "com.vk.push.authsdk.ipc.AuthService");
        }
    }
}
