package rtsp;

/** The server refused a transport over UDP. */
public final class UdpTransportException extends RtspSessionException {
    public UdpTransportException(String message) {
        super(message);
    }
}
