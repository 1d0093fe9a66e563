/*
 * Owns one KeyedRegistry, created with the owner and never replaced.
 */
package cameraimpl;

import common.KeyedRegistry;

public final class RegistryOwner {
    public final KeyedRegistry registry = new KeyedRegistry();
}
