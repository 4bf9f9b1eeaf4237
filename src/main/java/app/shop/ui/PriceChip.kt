/*
 * Context extension that builds a ProductPriceChipView backed by PriceChipImp on this context.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.PriceChipImp

fun Context.createPriceChip() : ProductPriceChipView = PriceChipImp(this)
