package chips

import android.content.Context
import app.shop.ui.InternetFilterChip
import ir.mimelin.android.widget.FilterCardView.FilterItem
import app.shop.ui.createInternetFilterChip as newInternetFilterChip

/** The chip of one internet package category (see [app.shop.ui.createInternetFilterChip]). */
fun Context.createInternetFilterChip(data: FilterItem.NetPackageFilterItem): InternetFilterChip = newInternetFilterChip(data)
