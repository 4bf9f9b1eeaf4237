package app.style

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Write-only: a solid background of the colour resource assigned. */
var View.backgroundColorResource: Int
    @Deprecated("write only", level = DeprecationLevel.HIDDEN) get() = 0
    set(@ColorRes value) = setBackgroundColor(ContextCompat.getColor(context, value))
