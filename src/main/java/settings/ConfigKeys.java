package settings;

public final class ConfigKeys {
    /** Minutes to wait before a token with no host app is deleted; 0 keeps it. */
    public static final String tokenDeletionDelay = "token_deletion_delay";
}
