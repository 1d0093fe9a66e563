/*
 * A DESCRIBE reply: its headers, the parsed SDP session description, and the numeric status code.
 */
package rtsp;

public final class DescribeResponse {
    public final Headers headers;
    public final SessionDescription description;
    public final int status;

    public DescribeResponse(Headers headers, SessionDescription description, int status) {
        this.headers = headers;
        this.description = description;
        this.status = status;
    }
}
