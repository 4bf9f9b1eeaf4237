package shop

import android.content.Context
import app.shop.ui.ChipItem
import app.shop.ui.createCartChip as cartChip

/** A filter chip with a tag, title and count (see [app.shop.ui.createCartChip]). */
fun Context.createCartChip(isShopSection: Boolean = false): ChipItem = cartChip(isShopSection)
