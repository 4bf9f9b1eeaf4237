// Stand-in for android-image-cropper's CropImageActivity (edmodo, not served here): lets the user
// pick an image with the system picker, crops it with uCrop (served) as the options say, and returns
// the cropped file's uri, or the error with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * Only the system content picker opens here, with no camera choice, whereas the library's own
 * activity offers a chooser that also lists camera apps.
 */
@Suppress("DEPRECATION")
class CropImageActivity : AppCompatActivity() {

    private val options: CropOptions by lazy {
        intent.getSerializableExtra(CropImage.EXTRA_OPTIONS) as? CropOptions ?: CropOptions()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        when {
            requestCode == PICK_REQUEST && resultCode == RESULT_OK && picked != null -> crop(picked)
            requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK ->
                finishWith(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT, UCrop.getOutput(data!!)))
            requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR -> finishWith(
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                Intent().putExtra(CropImage.EXTRA_ERROR, Exception(data?.let { UCrop.getError(it) })),
            )
            else -> finishWith(RESULT_CANCELED, null)
        }
    }

    private fun crop(source: Uri) {
        // A WEBP format still gets a .jpg file name here, while the library names such output
        // .webp.
        val ext = if (options.format == android.graphics.Bitmap.CompressFormat.PNG) "png" else "jpg"
        val output = Uri.fromFile(File(cacheDir, "cropped_${System.currentTimeMillis()}.$ext"))
        val uCropOptions = UCrop.Options().apply {
            setCompressionFormat(options.format)
            setShowCropGrid(options.guidelines != CropImageView.d_2.OFF)
            setCircleDimmedLayer(options.shape == CropImageView.c_2.OVAL)
        }
        var uCrop = UCrop.of(source, output).withOptions(uCropOptions)
        if (options.aspectX > 0 && options.aspectY > 0) {
            uCrop = uCrop.withAspectRatio(options.aspectX.toFloat(), options.aspectY.toFloat())
        }
        uCrop.start(this)
    }

    private fun finishWith(code: Int, data: Intent?) {
        setResult(code, data)
        finish()
    }

    private companion object {
        const val PICK_REQUEST = 1
    }
}
