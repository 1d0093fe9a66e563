package sdkstate;

import app.auth.AuthEngine;

/** The RuStore push client's state: its engine reaches the host app's auth service. */
public final class SdkHolder {
    public final AuthEngine engine;

    public SdkHolder(AuthEngine engine) {
        this.engine = engine;
    }
}
