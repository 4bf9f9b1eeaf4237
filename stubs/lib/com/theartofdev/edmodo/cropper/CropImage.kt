// Stand-in for android-image-cropper's CropImage (edmodo, not served here), under the shrunk member
// names the app calls. Picking and cropping hand on to the system picker and uCrop (served) through
// CropImageActivity.
@file:Suppress("ClassName")

package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS"
    internal const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"
    internal const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"

    /** A builder for the pick-then-crop screen (activity()). */
    fun a(): ActivityBuilder = ActivityBuilder()

    /** The result that the crop screen returned in [data] (getActivityResult). */
    fun b(data: Intent?): ActivityResult = ActivityResult(
        data?.getParcelableExtra(EXTRA_RESULT),
        data?.getSerializableExtra(EXTRA_ERROR) as? Exception,
    )

    class ActivityBuilder internal constructor() {
        private val options = CropOptions()

        /** Sets when the crop grid shows. */
        fun e(guidelines: CropImageView.d_2) = apply { options.guidelines = guidelines }

        /** Sets the format the cropped image is saved in. */
        fun f(format: Bitmap.CompressFormat) = apply { options.format = format }

        /** Fixes the crop frame's aspect ratio. */
        fun c(x: Int, y: Int) = apply { options.aspectX = x; options.aspectY = y }

        /** Sets the crop shape. */
        fun d(shape: CropImageView.c_2) = apply { options.shape = shape }

        /** Starts the crop screen for [fragment]; its result comes back with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        @Suppress("DEPRECATION")
        fun g(context: Context, fragment: Fragment) = fragment.startActivityForResult(
            Intent(context, CropImageActivity::class.java).putExtra(EXTRA_OPTIONS, options),
            CROP_IMAGE_ACTIVITY_REQUEST_CODE,
        )
    }

    /** [g] is the cropped image's uri (getUri), [c] the failure (getError). */
    class ActivityResult(private val uri: Uri?, private val error: Exception?) {
        fun g(): Uri? = uri
        fun c(): Exception? = error
    }
}

/** The options set on the builder, carried to CropImageActivity. */
internal class CropOptions : java.io.Serializable {
    var guidelines = CropImageView.d_2.ON_TOUCH
    var format = Bitmap.CompressFormat.JPEG
    var aspectX = 0
    var aspectY = 0
    var shape = CropImageView.c_2.RECTANGLE
}
