// Stand-in for the Kotlin standard library's base of function objects (their arity), under its obfuscated name.
package hh;

/** Base of the function objects: the number of arguments they take. */
public abstract class j_2 {
    public final int arity;

    public j_2(int arity) {
        this.arity = arity;
    }
}
