package ir.mimelin.android.widget

import android.content.Context
import com.google.android.material.chip.ChipGroup

/**
 * Quick-amount chips, one selectable at a time; a chip's tag is its amount, which the listener
 * set with [setChipGroupListener] receives.
 */
class PriceChipGroup(context: Context) : ChipGroup(context) {
    private var listener: ((Int) -> Unit)? = null

    init {
        isSingleSelection = true
        setOnCheckedStateChangeListener { group, checkedIds ->
            val chip = checkedIds.firstOrNull()?.let { group.findViewById<PriceChipImp>(it) }
            chip?.chipTag?.let { amount -> listener?.invoke(amount) }
        }
    }

    fun setChipGroupListener(listener: (amount: Int) -> Unit) {
        this.listener = listener
    }

    /** One chip per (amount, checked) pair, [spanCount] to a row. */
    fun setData(prices: ArrayList<Pair<Int, Boolean>>, spanCount: Int) {
        removeAllViews()
        prices.forEach { (amount, checked) ->
            val chip = PriceChipImp(context).apply {
                id = generateViewId()
                chipTag = amount
                setPrice(amount)
            }
            addView(chip)
            if (checked) check(chip.id)
        }
        post {
            val width = (width - paddingLeft - paddingRight) / spanCount.coerceAtLeast(1) - chipSpacingHorizontal
            for (i in 0 until childCount) getChildAt(i).layoutParams = getChildAt(i).layoutParams.apply { this.width = width }
            requestLayout()
        }
    }
}
