/*
 * Builds an InternetFilterChip for a net-package filter item by returning a
 * CustomInternetFilterChipImp on this Context.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.CustomInternetFilterChipImp
import ir.mimelin.android.widget.FilterCardView.FilterItem

fun Context.createInternetFilterChip(data: FilterItem.NetPackageFilterItem): InternetFilterChip {
    return CustomInternetFilterChipImp(this, data)
}
