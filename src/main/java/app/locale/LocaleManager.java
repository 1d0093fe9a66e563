/*
 * Bridges device locales and the engine's LocaleChannel. The constructor installs a handler on the
 * engine, and applyLocales flattens the configured locales into one string list sent as
 * "setLocale". parseLocale turns a tag back into a Locale.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import bridge.LocaleChannel;

import callbacks.IndexedCallback;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleManager {
    public final Context context;
    public final LocaleChannel engine;

    public LocaleManager(Context context, LocaleChannel engine) {
        this.context = context;
        this.engine = engine;
        // Each new manager overwrites the engine's handler, so only the most recent one stays
        // registered.
        engine.handler = new IndexedCallback(this, 12);
    }

    // Envía idioma, país, escritura y variante de cada locale configurado
    public final void applyLocales(Configuration configuration) {
        LocaleList locales = configuration.getLocales();
        ArrayList localeList = new ArrayList();
        int size = locales.size();
        for (int i = 0; i < size; i++) {
            localeList.add(locales.get(i));
        }
        ArrayList results = new ArrayList();
        for (Object item : localeList) {
            Locale locale = (Locale) item;
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            // Four strings are added per locale in a fixed order, and missing parts are empty
            // strings, so en-US adds "en", "US", "", "".
            results.add(locale.getLanguage());
            results.add(locale.getCountry());
            results.add(locale.getScript());
            results.add(locale.getVariant());
        }
        this.engine.channel.invoke("setLocale", results, null);
    }

    // Convierte una etiqueta como "zh_Hant_TW" o "es-ES" en un Locale
    public static Locale parseLocale(String tag) {
        Locale.Builder builder = new Locale.Builder();
        // Underscores and hyphens are treated alike: "es_419" splits to ["es", "419"]. "419" is
        // not four characters, so no script is set, and being three long it becomes the region.
        String[] parts = tag.replace('_', '-').split("-");
        builder.setLanguage(parts[0]);
        int nextIndex = 1;
        if (parts.length > 1 && parts[1].length() == 4) {
            builder.setScript(parts[1]);
            nextIndex = 2;
        }
        if (parts.length > nextIndex && parts[nextIndex].length() >= 2 && parts[nextIndex].length() <= 3) {
            builder.setRegion(parts[nextIndex]);
        }
        return builder.build();
    }
}
