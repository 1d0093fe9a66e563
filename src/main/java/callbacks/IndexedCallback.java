/*
 * Finds a string resource by its name, optionally in another locale, through the context of the
 * LocaleManager held as target.
 */
package callbacks;

import android.content.Context;
import android.content.res.Configuration;

import app.locale.LocaleManager;

/** Kind 12: LocaleManager's handler, which gives the engine a string resource in the locale a tag names. */
public final class IndexedCallback {
    public final Object target;
    public final int kind;

    public IndexedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public String getStringResource(String key, String localeTag) {
        Context context = ((LocaleManager) target).context;
        // With no tag, the manager's own context and locale are used; otherwise the current
        // configuration is copied, given the parsed locale, and turned into a new context, so the
        // original stays unchanged.
        if (localeTag != null) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(LocaleManager.parseLocale(localeTag));
            context = context.createConfigurationContext(configuration);
        }
        // getIdentifier yields 0 for an unknown name, which is returned as null.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : null;
    }
}
