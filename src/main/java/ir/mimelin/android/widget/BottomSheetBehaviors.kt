package ir.mimelin.android.widget

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** setState under its shrunk name, e.g. [BottomSheetBehavior.STATE_EXPANDED]. */
internal fun BottomSheetBehavior<*>.Y(state: Int) {
    this.state = state
}
