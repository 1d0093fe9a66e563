// Stand-in for kotlinx.coroutines' dispatchers holder, under its obfuscated name.
package rh;

import yh.e_2;

/** The coroutine dispatchers. */
public final class k0_2 {
    public static final e_2 a = new e_2();
}
