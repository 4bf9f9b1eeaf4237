package scrolling

import com.google.android.material.appbar.AppBarLayout

/** App bar scroll behaviour. */
object ScrollFlags {
    /** The bar scrolls away with the content, comes back on any scroll up and snaps fully in or out. */
    @JvmStatic
    fun defaultFor(appBar: AppBarLayout): Int =
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
}
