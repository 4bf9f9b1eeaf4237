package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.shop.ui.ChipItem
import app.shop.ui.ChipItemView
import app.shop.ui.InternetFilterChip
import app.shop.ui.ProductPriceChipView
import analytics.FontUtils
import analytics.PriceFormatter
import com.google.android.material.chip.Chip
import ir.mimelin.android.R
import ir.mimelin.android.widget.FilterCardView.FilterItem

/**
 * A checkable chip in the app's font whose checked state shows as a primary-coloured stroke and
 * text. [isShopSection] switches to the shop's accent colour.
 */
open class CheckableChip(context: Context, isShopSection: Boolean = false) : Chip(context) {
    init {
        isCheckable = true
        isCheckedIconVisible = false
        typeface = FontUtils.getTypeface(context)
        val accent = ContextCompat.getColor(context, if (isShopSection) R.color.primary_base else R.color.colorPrimary)
        val normal = ContextCompat.getColor(context, R.color.gray_200)
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        chipStrokeWidth = resources.displayMetrics.density
        chipStrokeColor = ColorStateList(states, intArrayOf(accent, normal))
        setTextColor(ColorStateList(states, intArrayOf(accent, ContextCompat.getColor(context, R.color.gray_900))))
        chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
    }

    /** "title (number)" when [number] is positive, else the title alone. */
    protected fun titleText(title: String?, number: Int) =
        if (number > 0) "${title.orEmpty()} ($number)" else title.orEmpty()
}

/** The filter chip of cart / purchase / transaction lists: a title with a count and an icon. */
class CustomCartChipImp(override val ctx: Context, isShopSection: Boolean) :
    CheckableChip(ctx, isShopSection), ChipItem {

    override val root get() = this
    /** The state the chip stands for, kept as the view's tag (the purchases list reads it there). */
    override var chipTag: String
        get() = tag as? String ?: ""
        set(value) {
            tag = value
        }
    private var title = ""

    override fun setTitle(title: String, number: Int) {
        this.title = title
        text = titleText(title, number)
    }

    override fun setCount(number: Int) {
        text = titleText(title, number)
    }

    override fun setChecked() {
        isChecked = true
    }

    override fun setChipBackground(backgroundColor: Int) {
        chipBackgroundColor = ColorStateList.valueOf(backgroundColor)
    }

    override fun setIcon(icon: Int) = setChipIconResource(icon)
}

/** A mobile operator (or charge amount) chip; its tag is the server value it stands for. */
class CustomOperatorChipImp(override val ctx: Context) : CheckableChip(ctx), ChipItemView {
    override val root get() = this

    override fun setIcon(icon: Int) = setChipIconResource(icon)

    override fun setTitle(title: String?, number: Int) {
        text = titleText(title, number)
    }

    override fun setChipSelected(selected: Boolean) {
        isChecked = selected
    }

    override fun setChipTag(tag: String?) {
        this.tag = tag
    }
}

/** A quick-amount chip showing a formatted price; [chipTag] holds the amount it picks. */
class PriceChipImp(override val ctx: Context) : CheckableChip(ctx), ProductPriceChipView {
    override val root get() = this
    override var chipTag: Int? = null

    override fun setPriceChipChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }

    override fun setPrice(price: Int) {
        text = PriceFormatter.format(price.toLong())
    }
}

/** An internet-package category chip, coloured by its filter item's colours. */
class CustomInternetFilterChipImp(override val ctx: Context, private val data: FilterItem.NetPackageFilterItem) :
    Chip(ctx), InternetFilterChip {
    override val root get() = this

    init {
        typeface = FontUtils.getTypeface(ctx)
        text = data.getNetPackage().title
        isCheckable = true
        isCheckedIconVisible = false
        isChecked = data.isSelected()
        val colors = data.getColors()
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        fun pair(checked: Int, unchecked: Int) = ColorStateList(
            states, intArrayOf(ContextCompat.getColor(ctx, checked), ContextCompat.getColor(ctx, unchecked))
        )
        setTextColor(pair(colors.selectedTextColor, colors.unselectedTextColor))
        chipBackgroundColor = pair(colors.selectedFillColor, colors.unselectedFillColor)
        chipStrokeColor = pair(colors.selectedStrokeColor, colors.unselectedStrokeColor)
        chipStrokeWidth = resources.displayMetrics.density
    }

    override fun setChipClickListener(listener: (FilterItem.NetPackageFilterItem) -> Unit) {
        setOnClickListener { listener(data) }
    }
}
