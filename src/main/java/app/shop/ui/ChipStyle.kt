/*
 * Holds a chip's title plus drawable and colour resource ids, any of which may be null.
 */
package app.shop.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

class ChipStyle(
    val title : String,
    @DrawableRes
    val icon : Int?,
    @ColorRes
    val iconColor : Int?,
    @ColorRes
    val textColorRes : Int?,
)
