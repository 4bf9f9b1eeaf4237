/*
 * Provides a rounded, outlined card with a centred label whose fill, stroke and text colours
 * switch between a selected and an unselected palette. The palette arrives as six colour resource
 * ids through setColors, and setIsSelected or toggle flip the state, each repainting through
 * updateColors. FilterColors, the sealed FilterItem family and the BankCardFilter enum describe
 * list entries. Each item carries its own palette and a mutable selection flag, and
 * BankCardFilterItem and NetPackageFilterItem supply default palettes.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import analytics.ResourceUtils
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import api.bill.BillInfo2
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import app.inquiry.LayoutParamsBuilder

class FilterCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * This block runs before label is initialised, because property initialisers and init blocks
     * execute in declaration order. It only styles the card: white fill, 16dp corners, no
     * elevation and a 1dp grey outline.
     */
    init {
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.BGWhiteType_1))
        radius = ResourceUtils.dpToPxF(16)
        cardElevation = 0f
        setStrokeColor(ContextCompat.getColor(context, R.color.textGrayType_2_stroke))
        strokeWidth = ResourceUtils.dpToPx(1)

        layoutParams = LayoutParamsBuilder.frameParams(
            LayoutParamsBuilder.getWrapContent(),
            32f
        )
    }

    /**
     * It holds colour resource ids rather than resolved colours, matching setColors' parameters
     * one for one.
     */
    @Keep
    data class FilterColors(
        @ColorRes val selectedTextColor: Int,
        @ColorRes val selectedFillColor: Int,
        @ColorRes val selectedStrokeColor: Int,
        @ColorRes val unselectedTextColor: Int,
        @ColorRes val unselectedFillColor: Int,
        @ColorRes val unselectedStrokeColor: Int
    )

    /**
     * Each item keeps a palette fixed at construction and a selection flag that setSelected
     * changes in place.
     */
    sealed class FilterItem(
        private val colors: FilterColors,
        private var selected: Boolean
    ) {
        fun getColors(): FilterColors {
            return colors
        }

        fun isSelected(): Boolean {
            return selected
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        /**
         * It defaults to unselected with a grey palette: white text on dark grey when selected,
         * and grey text on white with a grey outline when not.
         */
        class BankCardFilterItem(
            private val filter: BankCardFilter,
            selected: Boolean = false,
            colors: FilterColors = FilterColors(
                selectedTextColor = R.color.white,
                selectedFillColor = R.color.textGrayType_5_font,
                selectedStrokeColor = R.color.textGrayType_5_font,
                unselectedTextColor = R.color.textGrayType_1_font,
                unselectedFillColor = R.color.BGWhiteType_1,
                unselectedStrokeColor = R.color.textGrayType_2_stroke
            )
        ) : FilterItem(colors, selected) {

            fun getFilter(): BankCardFilter {
                return filter
            }
        }

        /**
         * It wraps one BillInfo2.NumberedDetail with a green palette, where selected fills dark
         * green and unselected fills light green with a green outline.
         */
        class NetPackageFilterItem(
            private val netPackage: BillInfo2.NumberedDetail,
            selected: Boolean = false,
            colors: FilterColors = FilterColors(
                selectedTextColor = R.color.white,
                selectedFillColor = R.color.primaryDarkGreenType_1_fill,
                selectedStrokeColor = R.color.primaryDarkGreenType_1_fill,
                unselectedTextColor = R.color.textGrayType_1_font,
                unselectedFillColor = R.color.primaryGreenType_5_fill,
                unselectedStrokeColor = R.color.primaryGreenType_1_fill
            )
        ) : FilterItem(colors, selected) {

            fun getNetPackage(): BillInfo2.NumberedDetail {
                return netPackage
            }
        }
    }

    /**
     * Each constant carries the string resource used as its label.
     */
    @Keep
    enum class BankCardFilter(@StringRes val title: Int) {
        ALL(R.string.all),
        MY_CARDS(R.string.my_cards),
        DESTINATION_CARDS(R.string.destination_cards),
        MY_SHBAS(R.string.my_shbas),
    }

    /**
     * These colour resource ids are all -1 until setColors runs, so setColors has to come before
     * setIsSelected, toggle or updateColors.
     */
    private var selectedTextColor = -1
    private var selectedFillColor = -1
    private var selectedStrokeColor = -1
    private var unselectedTextColor = -1
    private var unselectedFillColor = -1
    private var unselectedStrokeColor = -1

    /**
     * This flag is separate from MaterialCardView's checked state, and only setIsSelected and
     * toggle change it.
     */
    private var selected: Boolean = false

    /**
     * A minimum width of 76dp with centred text gives short labels cards of the same width.
     */
    private val label = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        typeface = FontUtils.getTypeface(context)
        minWidth = ResourceUtils.dpToPx(76)
        gravity = Gravity.CENTER
    }

    /**
     * It picks the selected or unselected id for each part and resolves it with
     * ContextCompat.getColor, so it needs setColors to have run and label to exist.
     */
    fun updateColors() {
        setCardBackgroundColor(
            ContextCompat.getColor(
                context, if (selected) selectedFillColor else unselectedFillColor
            )
        )
        setStrokeColor(
            ContextCompat.getColor(
                context, if (selected) selectedStrokeColor else unselectedStrokeColor
            )
        )
        label.setTextColor(
            ContextCompat.getColor(
                context, if (selected) selectedTextColor else unselectedTextColor
            )
        )
    }

    /**
     * It stores both palettes and repaints immediately for the current state.
     */
    fun setColors(
        @ColorRes selectedTextColor: Int,
        @ColorRes selectedFillColor: Int,
        @ColorRes selectedStrokeColor: Int,
        @ColorRes unselectedTextColor: Int,
        @ColorRes unselectedFillColor: Int,
        @ColorRes unselectedStrokeColor: Int,
    ) {
        this.selectedFillColor = selectedFillColor
        this.selectedStrokeColor = selectedStrokeColor
        this.selectedTextColor = selectedTextColor

        this.unselectedFillColor = unselectedFillColor
        this.unselectedStrokeColor = unselectedStrokeColor
        this.unselectedTextColor = unselectedTextColor

        updateColors()
    }

    fun setIsSelected(selected: Boolean) {
        this.selected = selected
        updateColors()
    }

    fun setText(text: String) {
        label.text = text
    }

    /**
     * This overrides the card's Checkable toggle without calling super, so it flips this view's
     * own flag and repaints while the card's checked state is left unchanged.
     */
    override fun toggle() {
        selected = !selected
        updateColors()
    }

    /**
     * This second init block follows label's declaration so label is already built when it is
     * added centred with 8f start and end margins.
     */
    init {
        addView(
            label,
            LayoutParamsBuilder.frameMarginParams(
                LayoutParamsBuilder.getWrapContent(),
                LayoutParamsBuilder.getWrapContent(),
                gravity = Gravity.CENTER,
                startMargin = 8f, endMargin = 8f
            )
        )
    }
}
