package menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.R

/**
 * An option of an item sheet. iconTint 0 leaves the icon in its own colours; [id] is what the
 * sheet's listener receives.
 */
data class PopupMenuItem(
    @ColorRes val iconTint: Int = 0,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val id: Int,
    @ColorRes val titleColor: Int = R.color.colorOnSurface,
)
