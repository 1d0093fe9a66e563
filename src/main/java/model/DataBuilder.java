package model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The fields CachedData is built from.
 */
public final class DataBuilder {
    public Object version;
    public Object payload;
    public Object headers;
    public Object extras;

    /** Kind 22 is the default value: no version or payload, empty maps. */
    public DataBuilder(int kind) {
        if (kind == 22) {
            this.headers = new HashMap();
            this.extras = new HashMap();
        }
    }

    /** Reads {"version": n, "payload": "...", "headers": {...}, "extras": {...}}; absent keys stay null. */
    public DataBuilder(JSONObject json) {
        this.version = json.has("version") ? json.optInt("version") : null;
        this.payload = json.has("payload") ? json.optString("payload") : null;
        this.headers = map(json.optJSONObject("headers"));
        this.extras = map(json.optJSONObject("extras"));
    }

    private static HashMap map(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap map = new HashMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
