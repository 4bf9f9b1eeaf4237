/*
 * Renders one wallet transaction row inside a card whose layout is inflated once, at construction.
 * Callers pass every value to setValues, which applies the card styling and calls resetViews to
 * undo state left by an earlier fill. It then sets the title, signed price, time, the invite and
 * refer ids split from the subtitle, an icon and the divider. The sign of the price picks the
 * colours, the chart visibility and the fallback icon.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.setGone
import analytics.setVisible
import app.binding.RowWalletBinding
import ir.mimelin.android.R
import kotlin.math.absoluteValue

class WalletItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the row layout is this card's child from construction
     * on.
     */
    var mBinding: RowWalletBinding = DataBindingUtil.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, R.layout.row_wallet, this, true)

    /**
     * setValues changes colours and visibility only in some branches, so this restores their
     * defaults before each fill.
     */
    fun resetViews() {
        mBinding.tvPrice.text = ""
        mBinding.tvTime.text = ""
        mBinding.tvTitle.text = ""
        mBinding.ivArrow.setGone()
        mBinding.tvInviteId.setVisible()
        mBinding.tvReferId.setVisible()
        mBinding.tvInviteId.text = ""
        mBinding.tvReferId.text = ""
        mBinding.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.white))
        mBinding.tvCurrency.setTextColor(ContextCompat.getColor(context, R.color.white))
        mBinding.ivChartbox.setVisible()
        mBinding.ivIcon.setImageDrawable(null)
    }

    fun setValues(title: String, subTitle: String, time: String, priceToman: Int, @DrawableRes icon: Int = 0, @ColorRes iconColor: Int, isLastItem: Boolean, isEarnIncomeThreeItems: Boolean) {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        mBinding.container.isClickable = true
        mBinding.container.isFocusable = true
        radius = 0f
        cardElevation = 0f
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // Gives the row the theme's selectable background as its touch feedback.
        mBinding.container.setBackgroundResource(outValue.resourceId)
        resetViews()
        mBinding.tvTitle.text = title
        // An icon of 0 means none was passed; the fallback further down then picks one.
        if (icon != 0) {
            mBinding.ivIcon.setImageDrawable(ResourceUtils.getDrawable(context, icon))
        }
        mBinding.ivIcon.setColorFilter(ContextCompat.getColor(context, 2131099822))

        try {
            // The amount is widened to Long before taking its absolute value, so Int.MIN_VALUE
            // gives 2147483648 instead of staying negative. The minus sign is added by hand below:
            // -15000 is formatted as 15000, prefixed with a dash and shown in red, with the chart
            // icon hidden.
            var priceTomanStr = PriceFormatter.formatPrice(priceToman.toLong().absoluteValue)
            if (priceToman < 0) {
                mBinding.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.red))
                mBinding.tvCurrency.setTextColor(ContextCompat.getColor(context, R.color.red))
                priceTomanStr = "-$priceTomanStr"
                mBinding.ivChartbox.setGone()
            }
            val toman = context.getString(R.string.toman)
            mBinding.tvPrice.text = priceTomanStr
        } catch (e: NumberFormatException) {
            // If formatting throws, the currency label is hidden and the price shows the empty
            // string resource.
            e.printStackTrace()
            mBinding.tvCurrency.visibility = View.GONE
            mBinding.tvPrice.text = context.getString(R.string.empty)
        }


        mBinding.tvTime.text = time
        try {
            mBinding.ivArrow.setVisible()
            // Splits at the first dash, so A12-B34 gives A12 and B34. With no dash, indexOf
            // returns -1 and substring throws; the catch hides the arrow, and both id views keep
            // the empty text set by resetViews.
            val inviteId = subTitle.substring(0, subTitle.indexOf('-'))
            mBinding.tvInviteId.text = inviteId
            // Everything after the first dash becomes the refer id, including any further dashes.
            val referId = subTitle.substring(subTitle.indexOf('-') + 1, subTitle.length)
            mBinding.tvReferId.text = referId
            if (inviteId.trim().isEmpty()) {
                mBinding.tvInviteId.visibility = View.GONE
            }
            if (referId.trim().isEmpty()) {
                mBinding.tvReferId.visibility = View.GONE
            }
            if (inviteId.trim().isEmpty() || referId.trim().isEmpty()) {
                mBinding.ivArrow.visibility = View.GONE
            }
        } catch (ignored: Exception) {
            mBinding.ivArrow.visibility = View.GONE
        }
        // This is null when no icon was passed; a zero price counts as income.
        if (mBinding.ivIcon.drawable == null) {
            mBinding.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, if (priceToman >= 0) R.drawable.ic_income else R.drawable.ic_outcome))
        }

        if (isLastItem) {
            mBinding.divider.visibility = View.GONE
        }

        if (isEarnIncomeThreeItems) {
            mBinding.divider.visibility = View.GONE
        }
    }

}
