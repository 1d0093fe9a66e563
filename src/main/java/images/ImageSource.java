package images;

import android.content.Context;

/** Where images are read from: the context's content resolver. */
public final class ImageSource {
    public final Context context;

    public ImageSource(Context context) {
        this.context = context;
    }
}
