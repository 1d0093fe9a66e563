package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import bridge.LocaleChannel;

import callbacks.IndexedCallback;

import channel.InvokeChannel;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleManager {
    public final Context context;
    public final LocaleChannel engine;

    public LocaleManager(Context context2, LocaleChannel engine2) {
        this.context = context2;
        this.engine = engine2;
        // Installs this manager as the engine's handler as soon as it is constructed.
        IndexedCallback sink = new IndexedCallback(this, 12);
        engine2.handler = sink;
    }

    // Envía idioma, país, escritura y variante de cada locale configurado
    public final void applyLocales(Configuration configuration) {
        LocaleList locales = configuration.getLocales();
        ArrayList arr = new ArrayList();
        int size = locales.size();
        // Keeps the configuration's preference order.
        for (int i = 0; i < size; i++) {
            arr.add(locales.get(i));
        }
        ArrayList results = new ArrayList();
        for (Object item : arr) {
            Locale locale = (Locale) item;
            locale.getLanguage();
            locale.getCountry();
            locale.getVariant();
            results.add(locale.getLanguage());
            results.add(locale.getCountry());
            results.add(locale.getScript());
            // Four strings per locale, flattened as language, country, script, variant. Absent
            // parts are empty strings, not null, so the receiver can split the list into fixed
            // groups of four.
            results.add(locale.getVariant());
        }
        ((InvokeChannel) this.engine.channel).invoke("setLocale", results, null);
    }

    // Convierte una etiqueta como "zh_Hant_TW" o "es-ES" en un Locale
    public static Locale parseLocale(String tag) {
        Locale.Builder locale = new Locale.Builder();
        // Underscores and hyphens are both accepted as separators.
        String[] parts = tag.replace('_', '-').split("-");
        // Invalid subtags make the builder throw IllformedLocaleException.
        locale.setLanguage(parts[0]);
        int nextIndex = 1;
        // A four-letter second part is a script, so the region is looked for one part later.
        if (parts.length > 1 && parts[1].length() == 4) {
            locale.setScript(parts[1]);
            nextIndex = 2;
        }
        // The region is set only when it has 2 or 3 characters, e.g. "TW" in "zh_Hant_TW". Any
        // later parts are ignored.
        if (parts.length > nextIndex && parts[nextIndex].length() >= 2 && parts[nextIndex].length() <= 3) {
            locale.setRegion(parts[nextIndex]);
        }
        return locale.build();
    }
}
