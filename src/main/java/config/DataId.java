/*
 * Value key naming remote data by URL and app id. equals requires the exact same class and
 * null-safe equality of both fields, and hashCode hashes the same two fields. Equal ids therefore
 * hash alike and can serve as map or set keys.
 */
package config;

import java.util.Objects;

import text.StringBuilders;

public final class DataId {
    public final String url;
    public final String appId;

    public DataId(String url, String appId) {
        this.url = url;
        this.appId = appId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && DataId.class == obj.getClass()) {
            DataId dataId = (DataId) obj;
            if (Objects.equals(this.url, dataId.url) && Objects.equals(this.appId, dataId.appId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        return Objects.hash(this.url, this.appId);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DataId{url='");
        sb.append(this.url);
        sb.append("', appId='");
        return StringBuilders.appendAndBuild(sb, this.appId, "'}");
    }
}
