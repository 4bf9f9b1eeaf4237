/*
 * A single-selection ChipGroup that builds one chip per RadioThumbModel, three per row, and
 * reports selection by chip tag. setData replaces dataList and the children, then pre-checks the
 * items marked checked. The group's checked-change callback stores the chip's String tag in
 * selectedChipTag and passes it to clickListener. setSelectedChip checks a chip by comparing a tag
 * with each child's tag divided by ten.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.model.RadioThumbModel
import app.shop.ui.ChipClickListener
import app.shop.ui.ChipItemView
import views.createOperatorChip

class OperatorData(context: Context, attributeSet: AttributeSet) : ChipGroup(context, attributeSet) {
    /**
     * Copy of the last list passed to setData; it is cleared together with the views.
     */
    val dataList = ArrayList<RadioThumbModel>()

    var clickListener: ChipClickListener? = null
    var selectedChipTag: String? = null

    init {
        // Single selection with selection required means that once a chip is checked, exactly one
        // stays checked.
        isSingleSelection = true
        isSingleLine = false
        isSelectionRequired = true
        // A chip without a String tag is ignored, which leaves selectedChipTag and the listener
        // untouched.
        setOnCheckedChangeListener { chipGroup, checkId ->
            val chip = chipGroup.findViewById<Chip>(checkId)
            if (chip != null && chip.tag is String) {
                val tag = chip.tag as String
                selectedChipTag = tag
                clickListener?.let {
                    it.onChipClick(tag)
                }
            }
        }
    }

    /**
     * The JVM name avoids a clash with the setClickListener setter that Kotlin generates for the
     * clickListener property.
     */
    @JvmName("listenForChipClicks")
    fun setClickListener(listener: ChipClickListener?) {
        clickListener = listener
    }

    fun clearChips() {
        dataList.clear()
        removeAllViews()
    }

    /**
     * Both branches build the same chips and differ only in the title: displayPrice for PriceType
     * and displayText for ChargeType.
     */
    fun setData(
        list: ArrayList<RadioThumbModel>,
        type: OperatorDataType
    ) {
        dataList.clear()
        removeAllViews()
        dataList.addAll(list)
        when (type) {
            OperatorDataType.PriceType -> {
                list.forEachIndexed { index, item ->
                    val chipItemView = createOperatorChip(context)
                    chipItemView.setChipTag(item.serverValue)
                    chipItemView.setTitle(item.displayPrice, 0)
                    // Width for three chips per row uses the group's current measuredWidth: a
                    // width of 900 with spacing 24 gives 300 - 24 = 276.
                    val w = measuredWidth / 3 - chipSpacingHorizontal
                    // 52 scaled by screen density, with the fraction dropped.
                    val h = (52 * context.resources.displayMetrics.density).toInt()
                    addView(
                        chipItemView.root,
                        LayoutParams(w, h)
                    )
                    // Checked once in the group, so the group reports the preselected chip.
                    if (item.checked) {
                        chipItemView.setChipSelected(item.checked)
                    }
                }
            }
            OperatorDataType.ChargeType -> {
                list.forEachIndexed { index, item ->
                    val chipItemView = createOperatorChip(context)
                    chipItemView.setChipTag(item.serverValue)
                    chipItemView.setTitle(item.displayText, 0)
                    val w = measuredWidth / 3 - chipSpacingHorizontal
                    val h = (52 * context.resources.displayMetrics.density).toInt()
                    addView(
                        chipItemView.root,
                        LayoutParams(w, h)
                    )
                    // Checked once in the group, so the group reports the preselected chip.
                    if (item.checked) {
                        chipItemView.setChipSelected(item.checked)
                    }
                }
            }
        }

    }

    fun setSelectedChip(chipTag: String) {
        children.forEach { view ->
            if (view is ChipItemView) {
                val tta = view.tag as? String
                if (tta != null && tta.isNotEmpty()) {
                    // Matches when chipTag equals the child's tag divided by ten as text, so tag
                    // "250" gives "25". A tag that is not an integer yields the text "null". Empty
                    // or missing tags are skipped and keep their state.
                    view.setChipSelected(chipTag == (tta.toIntOrNull()?.div(10).toString()))
                }
            }
        }
    }

    /**
     * Chooses which model field setData uses as the chip title.
     */
    enum class OperatorDataType(val type: String) {
        PriceType("price"), ChargeType("chargeType")
    }
}
