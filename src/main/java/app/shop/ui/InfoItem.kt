/*
 * Holds one titled display value; both nullable resource ids are optional, and isPriceFormat marks
 * prices.
 */
package app.shop.ui

import androidx.annotation.DimenRes
import androidx.annotation.StringRes

class InfoItem(
    @StringRes val titleRes: Int,
    val value: String,
    val hasLongInfoValue: Boolean,
    @StringRes val titleColorRes: Int?,
    @DimenRes val valueTitleRes: Int?,
    val isPriceFormat: Boolean
)
