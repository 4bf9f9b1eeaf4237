/*
 * Shows the four mobile operators as chips that wrap across rows, with at most one checked at a
 * time, and reports the checked operator to a listener. setChipGroupData builds the chips, each
 * tagged with its operator's value. The checked-change handler in init and getSelectedOperator
 * both map a chip's tag back to a MobileOperator, so a chip whose tag matches none of the four is
 * never reported. selectOperator and A4 change visibility and selection only on children already
 * added.
 */
package ir.mimelin.android.widget

import analytics.getString
import analytics.setGone
import analytics.setVisible
import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.inquiry.MobileOperator
import app.inquiry.MobileOperator.IRANCELL
import app.inquiry.MobileOperator.MCI
import app.inquiry.MobileOperator.RIGHTEL
import app.inquiry.MobileOperator.SHATEL
import ir.mimelin.android.R
import app.shop.ui.ChipItemView
import shop.createOperatorChip
import views.ViewStyler
import views.dip

class OperatorListRadioGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ChipGroup(context, attrs) {

    private var selectedOperator: MobileOperator? = null

    /**
     * The JvmName keeps the generated property setter from clashing on the JVM with
     * setMCheckedChangeListener below, which would otherwise have the same name and signature.
     */
    @set:JvmName("assignCheckedChangeListener")
    var mCheckedChangeListener: OnOperatorSelectedListener? = null

    fun setMCheckedChangeListener(listener: OnOperatorSelectedListener?) {
        mCheckedChangeListener = listener
    }

    interface OnOperatorSelectedListener {
        fun onOperatorSelected(operator: MobileOperator?)
    }

    init {
        isSingleSelection = true
        isSelectionRequired = true
        isSingleLine = false

        ViewStyler.setBackgroundColorRes(this, R.color.bg_widget)

        // Runs when the checked chip changes. A checkedId with no matching chip, or a tag outside
        // the four operators, produces no callback, and nothing is sent while
        // mCheckedChangeListener is null.
        setOnCheckedChangeListener { group, checkedId ->
            val view = group.findViewById<Chip?>(checkedId)
            view?.apply {
                when (tag) {
                    IRANCELL.value -> {
                        mCheckedChangeListener?.onOperatorSelected(IRANCELL)
                    }
                    MCI.value -> {
                        mCheckedChangeListener?.onOperatorSelected(MCI)
                    }
                    RIGHTEL.value -> {
                        mCheckedChangeListener?.onOperatorSelected(RIGHTEL)
                    }
                    SHATEL.value -> {
                        mCheckedChangeListener?.onOperatorSelected(SHATEL)
                    }
                }
            }
        }
    }

    /**
     * Unchecks each child that is a ChipItemView; children of any other type are left as they are.
     */
    fun A4() {
        children.forEachIndexed { _, view ->
            if (view is ChipItemView) {
                view.setChipSelected(false)
            }
        }
    }

    /** Leaves no operator chosen. */
    fun clearChipSelection() = resetSelection(null)

    fun resetSelection(operator: MobileOperator?) {
        A4()
    }

    fun clearChips() = removeAllViews()

    // Hides the chip of the given operator and shows all the others
    fun selectOperator(operator: MobileOperator?) {
        selectedOperator = operator

        // With MCI, only the Chip tagged MCI.value is hidden. A null operator hides only Chip
        // children whose tag is null, and views that are not Chip are always made visible.
        children.forEachIndexed { _, view ->
            if (view is Chip && view.tag == operator?.value) {
                setGone(view)
            } else {
                setVisible(view)
            }
        }
        invalidate()
    }

    /**
     * checkedChipId is View.NO_ID when nothing is checked, so the lookup finds no chip and null is
     * returned; the tag-to-operator mapping is the same as in the listener in init.
     */
    fun getSelectedOperator(): MobileOperator? {
        val view = findViewById<Chip?>(checkedChipId)
        view?.apply {
            return when (tag) {
                IRANCELL.value -> IRANCELL
                MCI.value -> MCI
                RIGHTEL.value -> RIGHTEL
                SHATEL.value -> SHATEL
                else -> null
            }
        }
        return null
    }

    fun setChipGroupData() {
        // Removing first keeps repeated calls from adding a second set of chips.
        this.removeAllViews()
        // Each chip gets a third of the measured width less the horizontal spacing; for example,
        // 900px wide with 24px spacing gives 300 - 24 = 276px. measuredWidth is 0 until the group
        // has been measured. Because isSingleLine is false, chips that do not fit on one row move
        // to the next.
        val width = (this.measuredWidth / 3) - this.chipSpacingHorizontal
        context.createOperatorChip().let { item ->
            item.setChipTag(MCI.value)
            item.setTitle(getString(R.string.ussd_operator_hamrah), 0)
            item.setIcon(R.drawable.ic_hamrah)
            this.addView(item.root, LayoutParams(width, context.dip(52)))
        }
        context.createOperatorChip().let { item ->
            item.setChipTag(IRANCELL.value)
            item.setTitle(getString(R.string.ussd_operator_irancell), 0)
            item.setIcon(R.drawable.ic_irancell)
            this.addView(item.root, LayoutParams(width, context.dip(52)))
        }
        context.createOperatorChip().let { item ->
            item.setChipTag(RIGHTEL.value)
            item.setTitle(getString(R.string.ussd_operator_rightel), 0)
            item.setIcon(R.drawable.ic_rightel)
            this.addView(item.root, LayoutParams(width, context.dip(52)))
        }
        context.createOperatorChip().let { item ->
            item.setChipTag(SHATEL.value)
            item.setTitle(getString(R.string.ussd_operator_shatel), 0)
            item.setIcon(R.drawable.ic_shatel)
            this.addView(item.root, LayoutParams(width, context.dip(52)))
        }
    }

    companion object
}
