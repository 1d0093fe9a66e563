package http;

/** A request to url; a body (JSON) makes it a POST. */
public final class HttpRequest {
    public final String url;
    public final String body;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
