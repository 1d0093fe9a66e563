package core;

import java.util.HashMap;

/** Registered observers: listed in observers, and in entries with what each was registered with. */
public class ObserverRegistry {
    public final ObserverList observers = new ObserverList();
    public final HashMap entries = new HashMap();
}
