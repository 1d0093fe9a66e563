package migration;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MigrationKeys {
    /** Sentinel (compared by identity): migrate whatever is stored. */
    public static final Set<String> ALL = Collections.unmodifiableSet(new HashSet<>());

    private MigrationKeys() {
    }
}
