package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import java.io.File

/** The application context for code that has none at hand: the application, AppHolder. */
object App {
    fun context(): Context = AppHolder.getApplication()
}

/** Draws the drawable at its own size (1 pixel at least) and saves it to file as WebP. */
@Suppress("DEPRECATION")
fun saveDrawable(drawable: Drawable, file: File) {
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(bitmap))
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it) }
}
