package app.appbar

import android.content.Context
import android.view.View
import analytics.FontUtils
import analytics.PriceFormatter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import themes.ThemeBuilder

/**
 * The floating badge of the payment screens that shows the profit (cash-back) of the current
 * payment. Tapping it hands the markup key it was given to [onMarkupClick].
 */
class ProfitMarkupView(
    override val ctx: Context,
    private val onMarkupClick: (String) -> Unit,
) : ExtendedToolbarContract {

    private var markUpKey: String? = null
    private var searchStateListener: ((Boolean) -> Unit)? = null

    /** Hidden until a profit is set. */
    override val root: ExtendedFloatingActionButton = ExtendedFloatingActionButton(ThemeBuilder(ctx).build()).apply {
        typeface = FontUtils.medium(context)
        isAllCaps = false
        visibility = View.GONE
        setOnClickListener { markUpKey?.let(onMarkupClick) }
    }

    /** Shows [profit] in separated thousands; a zero profit hides the badge. */
    override fun setProfit(profit: Long, isGeneral: Boolean, isCountBased: Boolean, baseRial: Int) {
        root.text = PriceFormatter.format(profit)
        root.visibility = if (profit == 0L) View.GONE else View.VISIBLE
    }

    override fun setOnSearchStateListener(listener: (isActive: Boolean) -> Unit) {
        searchStateListener = listener
    }

    override fun setIsExtended(value: Boolean, endListener: () -> Unit, resetChart: Boolean) {
        if (value) root.extend() else root.shrink()
        endListener()
    }

    override fun setMarkUpKey(markUpKey: String?) {
        this.markUpKey = markUpKey
    }

    override fun setSearchVisible(isShow: Boolean) {
        root.visibility = if (isShow) View.VISIBLE else View.GONE
        searchStateListener?.invoke(isShow)
    }
}
