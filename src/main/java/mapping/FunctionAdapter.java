/*
 * Pairs an SdkFunction with an integer kind in two final fields; it has no behavior.
 */
package mapping;

import functions.SdkFunction;

public final class FunctionAdapter {
    public final SdkFunction function;
    public final int kind;

    public FunctionAdapter(SdkFunction function, int kind) {
        this.function = function;
        this.kind = kind;
    }
}
