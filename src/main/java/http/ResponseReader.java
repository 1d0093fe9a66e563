package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/** Reads a response of its client; kind 0 gives the body as text. A status of 400 or more is an error. */
public final class ResponseReader {
    public final HttpClient client;
    public final int kind;

    public ResponseReader(HttpClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    public Object read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " for " + connection.getURL());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
