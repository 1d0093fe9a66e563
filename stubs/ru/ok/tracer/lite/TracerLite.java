// Stand-in for the tracer crash library's entry point; it records what it is built with.
package ru.ok.tracer.lite;

import android.content.Context;

public final class TracerLite {
    public final Context context;
    public final String libraryPackageName;

    public TracerLite(Context context, String libraryPackageName) {
        this.context = context.getApplicationContext();
        this.libraryPackageName = libraryPackageName;
    }
}
