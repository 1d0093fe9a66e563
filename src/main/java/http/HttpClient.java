package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Map;

import network.NetworkClient;

import parsing.ResponseFormat;

public final class HttpClient {
    /**
     * Setting (system property gardevo.http.host), e.g. http://127.0.0.1:8080: it takes the place of
     * a URL's scheme and authority, so that a run or test reaches a server on this machine. Null
     * keeps the URL as it is.
     */
    public String host = System.getProperty("gardevo.http.host");

    public HttpURLConnection open(String url) throws IOException {
        URI uri = URI.create(url);
        if (this.host != null) {
            uri = URI.create(this.host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        return (HttpURLConnection) uri.toURL().openConnection();
    }

    /** Sends the request (a POST when it has a body); a failure is kept in the result, not thrown. */
    public HttpResult execute(HttpRequest request, ResponseReader reader) {
        try {
            HttpURLConnection connection = request.body != null
                    ? new NetworkClient(this).post(request.url, Map.of(), request.body) : open(request.url);
            try {
                return new HttpResult(reader.read(connection), null);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new HttpResult(null, e);
        }
    }

    public Object post(HttpRequest request, ResponseFormat format) throws IOException {
        return execute(request, new ResponseReader(this, format.ordinal())).getOrThrow();
    }
}
