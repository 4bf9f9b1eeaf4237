/*
 * Receives image-load results and saves each loaded bitmap to disk on a background thread. The
 * bitmap goes into the parent directory of the path in uri through BimeBazaarActivity.saveBitmap.
 * A non-null result is then handed to the activity's imageViewModel. Error and placeholder
 * callbacks do nothing, so a failed load leaves the current image file unchanged.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.File

import image.ImageTarget

class ImageLoadCallback(
    private val uri: Uri,
    private val activity: BimeBazaarActivity
) : ImageTarget {
    override fun onSuccess(result: Drawable) {
        Thread {
            // A uri with no path, or a path with no parent directory, makes the chain stop, and
            // nothing is saved.
            val file = uri.path?.let { File(it) }
           file?.parentFile?.path?.let {
               BimeBazaarActivity.saveBitmap(
                   activity,(result as BitmapDrawable).bitmap,
                   it,
               )?.let {
                   activity.imageViewModel.setImageFile(it)
               }
           }
        }.start()

    }

    override fun onError(error: Drawable?) {

    }

    override fun onPlaceholder(placeholder: Drawable?) {

    }
}
