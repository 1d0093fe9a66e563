package registry;

/** The registered provider; writers hold the class lock. */
public final class ProviderRegistry {
    public static Object provider;
}
