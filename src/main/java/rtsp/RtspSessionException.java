package rtsp;

import java.io.IOException;

/** An error that ends an RTSP session: an error response, a bad transport or a malformed message. */
public class RtspSessionException extends IOException {
    public RtspSessionException(String message) {
        super(message);
    }

    public RtspSessionException(Throwable cause) {
        super(cause);
    }
}
