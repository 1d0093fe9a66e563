package appcore;

/** The app instance that messaging clients are made for. */
public final class AppInstance {
    private static final AppInstance DEFAULT = new AppInstance();

    public static AppInstance getDefault() {
        return DEFAULT;
    }
}
