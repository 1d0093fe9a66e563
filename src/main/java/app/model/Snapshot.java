/*
 * Holds entries plus status code, etag, headers and body, all null except entries after the
 * no-argument constructor.
 */
package app.model;

import java.util.ArrayList;
import java.util.Map;

import config.NoOpListener;

public final class Snapshot {
    public final ArrayList entries;
    public Integer statusCode;
    public String etag;
    public Map headers;
    public NoOpListener body;

    public Snapshot(Snapshot reference) {
        // The list itself is shared, so changes through the copy reach the reference.
        this.entries = reference.entries;
        this.statusCode = reference.statusCode;
        this.etag = reference.etag;
        this.headers = reference.headers;
        this.body = reference.body;
    }

    public Snapshot() {
        this.entries = new ArrayList();
    }
}
