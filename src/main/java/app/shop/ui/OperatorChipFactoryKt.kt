/*
 * Returns a new CustomOperatorChipImp on this Context, typed as ChipItemView.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.CustomOperatorChipImp

fun Context.createOperatorChip(): ChipItemView {
    return CustomOperatorChipImp(this)
}
