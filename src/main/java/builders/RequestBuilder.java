/*
 * Holds the RequestDefaults it was built with in a final field.
 */
package builders;

import defaults.RequestDefaults;

public final class RequestBuilder {
    public final RequestDefaults defaults;

    public RequestBuilder(RequestDefaults defaults) {
        this.defaults = defaults;
    }
}
