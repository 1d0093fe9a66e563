// Stand-in for the obfuscated argument (e) and state (q) checks, and the channel factory (a).
package com.bumptech.glide;

public final class d_2 {
    /** A channel of capacity and overflow, with onUndelivered (mask: the arguments left at their defaults). */
    public static kotlinx.coroutines.channels.Channel a(int capacity, kotlinx.coroutines.channels.BufferOverflow overflow, kotlin.jvm.functions.Function1 onUndelivered, int mask) {
        return kotlinx.coroutines.channels.ChannelKt.Channel(capacity, overflow, onUndelivered);
    }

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
