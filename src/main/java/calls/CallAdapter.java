/*
 * Pairs a FunctionAdapter with an int kind, both fixed at construction.
 */
package calls;

import mapping.FunctionAdapter;

public final class CallAdapter {
    public final FunctionAdapter adapter;
    public final int kind;

    public CallAdapter(FunctionAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }
}
