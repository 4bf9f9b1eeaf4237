package l

import android.content.Context
import android.graphics.drawable.Drawable
import coil.ImageLoader
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageResult
import w.h

/** The app's Coil [ImageLoader]: `b` starts a load, `c` loads and waits for the result. */
class e_2(private val loader: ImageLoader) {

    fun b(request: h): Disposable = loader.enqueue(request.request)

    suspend fun c(request: h): Result = Result(loader.execute(request.request))

    /** A finished load; `a()` is the image, or null when it failed. */
    class Result(private val result: ImageResult) {
        fun a(): Drawable? = result.drawable
    }

    internal companion object {
        fun of(context: Context) = e_2(context.imageLoader)
    }
}
