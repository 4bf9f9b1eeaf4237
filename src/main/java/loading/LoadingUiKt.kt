package loading

import android.content.Context

/**
 * With the defaults you get the standard animation at natural size and unscaled.
 */
fun Context.createLoadingUi(isShopSection: Boolean = false, needWhiteLoading: Boolean = false, loadingSize: Int? = null, scale: Float = 1f): LoadingUi =
        LoadingUiImpl(this, isShopSection, needWhiteLoading, loadingSize, scale)
