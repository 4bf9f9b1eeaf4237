package views

import android.content.Context
import app.shop.ui.ChipItemView
import app.shop.ui.createOperatorChip as operatorChip

/** dp to whole pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** An operator chip (see [app.shop.ui.createOperatorChip]). */
fun createOperatorChip(context: Context): ChipItemView = context.operatorChip()
