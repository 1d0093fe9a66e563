package parsing;

import config.DataListener;

/** Reads the remote config's answers; errors go to the listener. */
public final class ConfigParser {
    public final DataListener listener;
    public final int kind;

    public ConfigParser(DataListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }
}
