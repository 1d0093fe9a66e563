// Stand-in for the obfuscated exception type that the RTSP session reports its errors with.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class m_2 extends IOException {
    public m_2(String message) {
        super(message);
    }

    public m_2(Throwable cause) {
        super(cause);
    }
}
