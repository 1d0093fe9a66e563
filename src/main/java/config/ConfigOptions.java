/*
 * Holds the raw options collection as given, without copying it.
 */
package config;

import java.util.Collection;

public final class ConfigOptions {
    public final Collection options;

    public ConfigOptions(Collection options) {
        this.options = options;
    }
}
