package shop

import android.content.Context
import app.shop.ui.ChipItemView
import app.shop.ui.createOperatorChip as createChipItemView

/** A chip for picking a mobile operator. */
fun Context.createOperatorChip(): ChipItemView = createChipItemView()
