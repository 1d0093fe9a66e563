package fetch;

import java.util.ArrayList;
import java.util.Map;

import config.NoOpListener;

/**
 * Filled as a builder, then copied into the request that is sent. Each interceptor is a
 * java.util.function.Consumer that receives the request's header map before it is sent.
 */
public final class FetchRequest {
    public NoOpListener environment;
    public final ArrayList interceptors;
    public Integer version;
    public String payload;
    public Map extras;

    public FetchRequest() {
        this.interceptors = new ArrayList();
    }

    public FetchRequest(FetchRequest builder) {
        this.environment = builder.environment;
        this.interceptors = new ArrayList(builder.interceptors);
        this.version = builder.version;
        this.payload = builder.payload;
        this.extras = builder.extras;
    }
}
