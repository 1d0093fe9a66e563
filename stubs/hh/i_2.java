// Stand-in for the Kotlin standard library's null-safe equality helper, under its obfuscated name.
package hh;

public final class i_2 {
    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
