package ir.mimelin.android.helper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** A grid that lays its cells out right to left whatever the view's direction. */
class RtlGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun isLayoutRTL(): Boolean = true
}
