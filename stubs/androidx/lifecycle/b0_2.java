// Stand-in for androidx.lifecycle.LiveData (obfuscated name): holds a value; d() is getValue().
package androidx.lifecycle;

public class b0_2 {
    public Object value;

    public Object d() {
        return value;
    }
}
