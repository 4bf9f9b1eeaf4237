package app.shop.ui

import ir.mimelin.android.widget.FilterCardView.FilterItem
import splitties.views.dsl.core.Ui

/** A chip for one internet-package category; a click hands its filter item to the listener. */
interface InternetFilterChip : Ui {
    fun setChipClickListener(listener: (FilterItem.NetPackageFilterItem) -> Unit)
}
