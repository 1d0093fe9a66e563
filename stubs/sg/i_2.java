// Stand-in for the Kotlin standard library's synchronized lazy value, under its obfuscated name.
package sg;

import gh.a_2;

import lazy.Lazy;

public final class i_2 extends Lazy {
    public i_2(a_2 initializer) {
        super(initializer);
    }
}
