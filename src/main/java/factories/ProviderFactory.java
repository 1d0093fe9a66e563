package factories;

/** The provider the remote config registers once it is built (ProviderRegistry.provider). */
public final class ProviderFactory {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }
}
