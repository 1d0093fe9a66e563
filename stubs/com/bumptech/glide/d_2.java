// Stand-in for the obfuscated argument (e) and state (q) checks.
package com.bumptech.glide;

public final class d_2 {
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void q(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
