package loading

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/**
 * The loading row of [context] in the plain-call form: the shop or standard animation
 * ([isShopSection]; none without [withImage]), raised by [elevation] dp, its corners rounded by
 * [cornerRadius] dp, and with [hasBackground] a white oval behind it outlined [strokeWidth] dp.
 */
fun createLoadingUi(
    context: Context,
    isShopSection: Boolean = false,
    withImage: Boolean = true,
    elevation: Float = 0f,
    cornerRadius: Float = 0f,
    hasBackground: Boolean = false,
    strokeWidth: Float = 0f,
): LoadingUi {
    val ui = if (cornerRadius > 0f) context.createLoadingUi(isShopSection, cornerRadius) else context.createLoadingUi(isShopSection)
    val density = context.resources.displayMetrics.density
    ui.root.elevation = elevation * density
    if (!withImage) (ui.root as? ViewGroup)?.removeAllViews()
    if (hasBackground) {
        ui.root.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.white))
            setStroke((strokeWidth * density).toInt(), ContextCompat.getColor(context, R.color.button_disabled))
        }
    }
    return ui
}
