// Stand-in for the Kotlin standard library's function of no arguments, under its obfuscated name.
package gh;

/** A function of no arguments. */
public interface a_2 {
    Object a();
}
