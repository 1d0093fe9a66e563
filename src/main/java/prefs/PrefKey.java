/*
 * A preference key whose equals and hashCode use only the name, so two instances with equal names
 * find the same entry in Store's map.
 */
package prefs;

public final class PrefKey {
    public final String name;

    public PrefKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrefKey && ((PrefKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
