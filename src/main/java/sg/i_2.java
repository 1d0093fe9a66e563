package sg;

import gh.a_2;

import lazy.Lazy;

public final class i_2 extends Lazy {
    public i_2(a_2 initializer) {
        super(initializer);
    }
}
