/*
 * Describes one profile list row by resource IDs and display flags.
 */
package ir.mimelin.android.ui.shop.profile

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * Only showBadge is mutable, so a badge can be toggled on an existing row.
 */
@Keep
data class ProfileRowModel(@DrawableRes val icon: Int, @StringRes val title: Int,
                           val subTitle: String? = null, val hasArrow: Boolean = true, val hasButton: Boolean = false, var showBadge: Boolean = false,
                           @StringRes val btnText: Int? = null, @ColorRes val titleAndIconColor: Int? = null)
