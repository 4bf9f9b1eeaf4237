package viewutils

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes

/** Layout size that wraps the content. */
val wrapContentSize: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

fun wrapContentSize(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Write-only: the drawable resource used as the background. */
var View.backgroundResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException()
    set(@DrawableRes value) = setBackgroundResource(value)

fun View.setBackgroundRes(@DrawableRes res: Int) = setBackgroundResource(res)
