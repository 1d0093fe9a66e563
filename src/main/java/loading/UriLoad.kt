package loading

import android.graphics.BitmapFactory
import android.net.Uri
import images.ImageSource

/** Loads the image at [uri] through the source's content resolver: kind 0 decodes it, null when it cannot be read. */
class UriLoad(private val source: ImageSource, private val uri: Uri, private val kind: Int) : suspend () -> Any? {
	override suspend fun invoke(): Any? =
		source.context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}
