/*
 * Immutable bundle of three request settings (user agent, package name and content type), fixed at
 * construction.
 */
package network;

public final class ApiConfig {
    public final String userAgent;
    public final String packageName;
    public final String contentType;

    public ApiConfig(String userAgent, String packageName, String contentType) {
        this.userAgent = userAgent;
        this.packageName = packageName;
        this.contentType = contentType;
    }
}
