package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** setHideable under its shrunk name: false keeps the sheet from being dragged away. */
fun BottomSheetBehavior<*>.M(hideable: Boolean) {
    isHideable = hideable
}

/** setState under its shrunk name, e.g. 3 ([BottomSheetBehavior.STATE_EXPANDED]). */
fun BottomSheetBehavior<*>.Y(state: Int) {
    this.state = state
}
