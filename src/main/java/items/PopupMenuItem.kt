package items

import ir.mimelin.android.R

/** An item-sheet option (a [menu.PopupMenuItem]) under the argument names the profile lists use. */
@Suppress("FunctionName")
fun PopupMenuItem(
    color: Int = 0,
    titleColor: Int = R.color.colorOnSurface,
    titleResId: Int,
    iconResId: Int,
    id: Int,
): menu.PopupMenuItem = menu.PopupMenuItem(iconTint = color, icon = iconResId, title = titleResId, id = id, titleColor = titleColor)
