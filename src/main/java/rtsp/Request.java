package rtsp;

import android.net.Uri;

import collect.FixedMap;

public final class Request {
    public final Uri uri;
    public final int method;
    public final Headers headers;
    /** The headers the request was built with beyond the common ones, kept for a retry. */
    public final FixedMap extra;

    public Request(Uri uri, int method, Headers headers, FixedMap extra) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.extra = extra;
    }
}
