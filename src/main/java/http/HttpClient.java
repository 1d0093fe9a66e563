package http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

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
            uri = URI.create(this.host + uri.getRawPath());
        }
        return (HttpURLConnection) uri.toURL().openConnection();
    }
}
