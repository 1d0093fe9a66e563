// Stand-in for an obfuscated helper that MainActivity calls before it creates its notification channel; its result is unused.
package org.apache.tika.pipes.pipesiterator.fs;

public final class a_2 {
    public static void o() {
    }
}
