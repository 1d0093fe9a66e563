// Stand-in for the obfuscated illegal-state throws: b() without and g() with a message.
package com.bumptech.glide;

public final class j_2 {
    public static void b() {
        throw new IllegalStateException();
    }

    public static void g(String message) {
        throw new IllegalStateException(message);
    }
}
