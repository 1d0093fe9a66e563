/*
 * An ArityLambda that passes its arity up and stores a captured value and an integer kind.
 */
package functions;

import lambda.ArityLambda;

public final class SdkFunction extends ArityLambda {
    public final Object captured;
    public final int kind;

    public SdkFunction(int arity, Object captured, int kind) {
        super(arity);
        this.captured = captured;
        this.kind = kind;
    }
}
