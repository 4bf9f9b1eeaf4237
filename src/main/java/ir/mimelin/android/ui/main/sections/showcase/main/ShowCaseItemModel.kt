package ir.mimelin.android.ui.main.sections.showcase.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A fixed entry of a services showcase: its icon and title. */
data class ShowCaseItemModel(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int)
