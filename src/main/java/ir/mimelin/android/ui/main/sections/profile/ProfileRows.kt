package ir.mimelin.android.ui.main.sections.profile

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.ui.shop.profile.ProfileRowModel

/** A profile row by the names the profile tab uses: badge ([showIndicator]; null is none), arrow and icon tint. */
internal fun ProfileRowModel(
    @DrawableRes iconRes: Int,
    @StringRes title: Int,
    showIndicator: Boolean? = false,
    showArrow: Boolean = true,
    @ColorRes iconTint: Int? = null,
) = ProfileRowModel(icon = iconRes, title = title, hasArrow = showArrow, showBadge = showIndicator == true, titleAndIconColor = iconTint)
