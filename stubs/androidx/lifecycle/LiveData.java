// Stand-in for androidx.lifecycle.LiveData, which ships only as an Android archive: holds a value.
package androidx.lifecycle;

public class LiveData {
    public Object value;

    public Object getValue() {
        return value;
    }
}
