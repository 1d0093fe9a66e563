package common;

import camera.TargetKey;

import java.util.HashMap;

// Entries keyed by target; changed under lock.
public final class KeyedRegistry {
    public final Object lock = new Object();
    public final HashMap<TargetKey, Object> entries = new HashMap<>();
}
