/*
 * Builds a cart chip; isShopSection is false when callers omit it.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.CustomCartChipImp

fun Context.createCartChip(
    isShopSection: Boolean = false 
): ChipItem = CustomCartChipImp(this, isShopSection)
