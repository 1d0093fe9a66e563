// Stand-in for the Kotlin standard library's property reference, under its obfuscated name.
package mh;

/** A property, named for the store it is delegated to. */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
