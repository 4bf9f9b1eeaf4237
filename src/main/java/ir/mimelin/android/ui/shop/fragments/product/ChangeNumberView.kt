package ir.mimelin.android.ui.shop.fragments.product

import android.content.Context
import android.widget.FrameLayout
import ir.mimelin.android.widget.AddProductCount

/**
 * The buy bar's count stepper ([AddProductCount]): [onNumberChange] gets true for plus, false for
 * minus, and this view.
 */
class ChangeNumberView(
    context: Context,
    onNumberChange: (isIncrement: Boolean, view: ChangeNumberView) -> Unit,
) : FrameLayout(context) {

    private val counter = AddProductCount(context).also {
        it.onNumberChangeListener = { add, _ -> onNumberChange(add, this) }
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** The largest count allowed (-1 for no limit). */
    fun setMaxNumber(value: Int) {
        counter.maxNumber = value
    }

    fun setIsLoading(isLoading: Boolean) = counter.setInLoading(isLoading)

    fun setProductCount(number: Int) = counter.setProductCount(number)
}
