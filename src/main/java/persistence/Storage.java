package persistence;

/**
 * The config's storage setting. Nothing reads a member of it yet.
 */
public final class Storage {
}
