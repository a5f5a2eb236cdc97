package app.common

import android.graphics.BitmapFactory
import android.util.Pair

object ImageSizeUtils {
    /**
     * The width and height of the image file at path, read from its header without decoding the
     * pixels; (0, 0) when the file is missing or not an image.
     */
    @JvmStatic
    fun getImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return Pair(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }
}
