/*
 * Opens a connection through the HttpClient and sets its method, output mode and headers before
 * writing the body, because HttpURLConnection refuses such changes once it is connected.
 */
package network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import http.HttpClient;

/**
 * Sends requests through its HttpClient.
 */
public final class NetworkClient {
    public final HttpClient client;

    public NetworkClient(HttpClient client) {
        this.client = client;
    }

    /**
     * The kind argument is ignored.
     */
    public NetworkClient(HttpClient client, int kind) {
        this(client);
    }

    /** POSTs a JSON body with the given headers; the caller reads the response from the connection. */
    public HttpURLConnection post(String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection connection = this.client.open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Set first, so a Content-Type entry in headers overrides it, since setRequestProperty
        // replaces an existing value.
        connection.setRequestProperty("Content-Type", "application/json");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
