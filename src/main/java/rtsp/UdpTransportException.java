package rtsp;

import androidx.datastore.preferences.protobuf.m_2;

/** The server refused a transport over UDP. */
public final class UdpTransportException extends m_2 {
    public UdpTransportException(String message) {
        super(message);
    }
}
