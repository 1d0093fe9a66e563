/*
 * Holds one set of config data, namely version, payload, headers and extras, taken from a
 * DataBuilder's fields and cast to their declared types.
 */
package config;

import model.DataBuilder;

import java.util.HashMap;
import java.util.Map;

public final class CachedData {
    public final Integer version;
    public final String payload;
    public final HashMap headers;
    public final Map extras;

    public CachedData(DataBuilder builder) {
        this.version = (Integer) builder.version;
        this.payload = (String) builder.payload;
        this.headers = (HashMap) builder.headers;
        this.extras = (Map) builder.extras;
    }
}
