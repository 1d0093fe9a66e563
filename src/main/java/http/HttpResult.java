package http;

import java.io.IOException;

/** What execute gives: the value read, or the error that getOrThrow rethrows. */
public final class HttpResult {
    public final Object value;
    public final IOException error;

    public HttpResult(Object value, IOException error) {
        this.value = value;
        this.error = error;
    }

    public Object getOrThrow() throws IOException {
        if (error != null) {
            throw error;
        }
        return value;
    }
}
