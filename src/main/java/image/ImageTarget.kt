package image

import android.graphics.drawable.Drawable
import coil.target.Target

/**
 * A Coil target whose start callback is named for what it receives: the placeholder shown while
 * the image loads.
 */
interface ImageTarget : Target {
    fun onPlaceholder(placeholder: Drawable?)

    override fun onStart(placeholder: Drawable?) = onPlaceholder(placeholder)
}
