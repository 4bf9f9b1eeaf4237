package loading

import android.content.Context

/**
 * With the defaults you get the standard animation at natural size and unscaled.
 */
fun Context.createLoadingUi(isShopSection: Boolean = false, needWhiteLoading: Boolean = false, loadingSize: Int? = null, scale: Float = 1f): LoadingUi =
        LoadingUiImpl(this, isShopSection, needWhiteLoading, loadingSize, scale)

/** The loading row raised by [elevation] dp; [text] is not shown by this row. */
fun Context.createLoadingUi(text: String?, elevation: Float = 0f): LoadingUi =
        createLoadingUi().also { it.root.elevation = elevation * resources.displayMetrics.density }

/** The loading row with its corners rounded by [cornerRadius] dp. */
fun Context.createLoadingUi(isShopSection: Boolean, cornerRadius: Float): LoadingUi =
        createLoadingUi(isShopSection).also { ui ->
            val radius = cornerRadius * resources.displayMetrics.density
            ui.root.outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(view: android.view.View, outline: android.graphics.Outline) =
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
            ui.root.clipToOutline = true
        }
