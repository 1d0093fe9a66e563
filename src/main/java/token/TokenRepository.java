package token;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** The push token; empty when there is none. */
public final class TokenRepository {
    private final MutableStateFlow<String> token = StateFlowKt.MutableStateFlow("");

    public MutableStateFlow<String> getToken() {
        return token;
    }

    /** Deletes the token, unless another one has taken its place. */
    public void delete(String value) {
        token.compareAndSet(value, "");
    }
}
