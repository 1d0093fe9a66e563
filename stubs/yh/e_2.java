// Stand-in for kotlinx.coroutines' default dispatcher, under its obfuscated name.
package yh;

/** The default (CPU) dispatcher. */
public final class e_2 {
}
