// Stand-in for android-image-cropper's CropImageView (edmodo, not served here): only its option
// enums, which the app passes to the crop builder under their shrunk names.
@file:Suppress("ClassName")

package com.theartofdev.edmodo.cropper

class CropImageView private constructor() {
    /** Guidelines: when the crop grid is shown. */
    enum class d_2 { OFF, ON_TOUCH, ON }

    /** Crop shape. */
    enum class c_2 { RECTANGLE, OVAL }
}
