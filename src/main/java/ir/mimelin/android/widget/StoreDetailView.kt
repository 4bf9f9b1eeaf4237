package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.RoundedCornersTransformation
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import shop.dto.ProductCategory

/**
 * A store's card: its icon, title and category, with a line on the income a purchase there brings.
 * Charity stores ([productType]) show no income line.
 */
class StoreDetailView(context: Context, private val productType: ProductCategory) : LinearLayout(context) {

    /** Where the card is shown: in a store list or on a product's page. */
    enum class DetailType { Store, Product }

    /** The line telling that buying from the store (or the product) brings the user income. */
    class IncomeInfo(context: Context) : LinearLayout(context) {
        private val textView = TextView(context).apply {
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.green))
        }

        init {
            gravity = Gravity.CENTER_VERTICAL
            addView(textView)
        }

        fun setData(store: Store, type: DetailType) {
            textView.text = when (type) {
                DetailType.Store -> context.getString(R.string.store_income_info, store.title.orEmpty())
                DetailType.Product -> context.getString(R.string.product_income_info)
            }
        }
    }

    private val density = resources.displayMetrics.density
    private fun px(dp: Int) = (dp * density).toInt()

    private val iconView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleView = TextView(context).apply {
        typeface = FontUtils.medium(context)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.gray_900))
    }
    private val categoryView = TextView(context).apply {
        typeface = FontUtils.getTypeface(context)
        textSize = 12f
    }
    private val incomeInfo = IncomeInfo(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setPadding(px(12), px(12), px(12), px(12))
        addView(iconView, LayoutParams(px(48), px(48)))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPaddingRelative(px(12), 0, 0, 0)
            addView(titleView)
            addView(categoryView)
            addView(incomeInfo)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /** Shows [store] with [category] under its title; an empty category hides that line. */
    fun setData(store: Store, category: String?, type: DetailType) {
        titleView.text = store.title
        categoryView.text = category
        categoryView.visibility = if (category.isNullOrEmpty()) GONE else VISIBLE
        iconView.load(store.icon) { transformations(RoundedCornersTransformation(px(8).toFloat())) }
        incomeInfo.visibility = if (productType == ProductCategory.CHARITY) GONE else VISIBLE
        incomeInfo.setData(store, type)
    }
}
