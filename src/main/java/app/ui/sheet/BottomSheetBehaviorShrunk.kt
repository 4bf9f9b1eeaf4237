package app.ui.sheet

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** setState under its shrunk name, e.g. 3 ([BottomSheetBehavior.STATE_EXPANDED]). */
internal fun BottomSheetBehavior<*>.Y(state: Int) {
    this.state = state
}
