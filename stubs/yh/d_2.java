// Stand-in for kotlinx.coroutines' IO dispatcher, under its obfuscated name.
package yh;

/** The IO dispatcher. */
public final class d_2 {
    public static final d_2 x = new d_2();
}
