/*
 * Builds each insurance offer row in code and lists the offers through a ListAdapter. The adapter
 * makes one row per holder with createPurchaseItemView and binds it again on reuse. bind fills the
 * logo, name and price and sets the click listeners anew, so a recycled row reports the offer
 * bound to it last. A tap on the row or on its buy button hands that offer to the same callback.
 */
package app.ui.filter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.loadRoundedImage
import app.insurance.fire.PrivoTraOfferResponse.InsuranceOfferItem
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** An insurance offer row: company logo and name, price in toman, and a buy button. */
interface PurchaseItemView : Ui {
    fun bind(item: InsuranceOfferItem)
}

class PurchaseItemViewImpl(
    override val ctx: Context,
    private val purchaseClickListener: (item: InsuranceOfferItem) -> Unit,
) : PurchaseItemView {

    private val density = ctx.resources.displayMetrics.density
    private val logoView = ImageView(ctx)
    private val nameView = TextView(ctx).apply {
        typeface = FontUtils.medium(ctx)
        textSize = 14f
    }
    private val priceView = TextView(ctx).apply {
        typeface = FontUtils.bold(ctx)
        textSize = 14f
    }
    private val buyButton = app.appbar.ButtonFactory.BaseMaterialButton(ctx, R.string.buy, R.color.colorPrimary)

    override val root: View = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Padding of 12 dp, also used as the gap after the logo; the logo itself is a 40 dp
        // square.
        val pad = (12 * density).toInt()
        setPadding(pad, pad, pad, pad)
        val logo = (40 * density).toInt()
        addView(logoView, LinearLayout.LayoutParams(logo, logo).apply { marginEnd = pad })
        addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(priceView)
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(buyButton)
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: InsuranceOfferItem) {
        nameView.text = item.name ?: ""
        // The rial price is divided by 10 in whole numbers to give toman, so 125005 rial becomes
        // 12500 before formatting; a missing price shows as 0.
        priceView.text = "${PriceFormatter.format((item.priceRial ?: 0L) / 10)} ${ctx.getString(R.string.toman)}"
        (item.logoPng ?: item.logo)?.let { logoView.loadRoundedImage(it) }
        // The listeners are set on every bind so that a reused row reports the offer it now shows.
        buyButton.setOnClickListener { purchaseClickListener(item) }
        root.setOnClickListener { purchaseClickListener(item) }
    }
}

/** The offers list; each row reports its offer to [purchaseClickListener]. */
class PurchaseAdapter(
    private val purchaseClickListener: (item: InsuranceOfferItem) -> Unit,
) : ListAdapter<InsuranceOfferItem, PurchaseAdapter.Holder>(Diff) {

    class Holder(val ui: PurchaseItemView) : RecyclerView.ViewHolder(ui.root)

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
        Holder(parent.context.createPurchaseItemView(purchaseClickListener))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.ui.bind(getItem(position))

    private object Diff : DiffUtil.ItemCallback<InsuranceOfferItem>() {
        /**
         * Rows count as the same offer only when urlName and name both match; contents are
         * compared with ==, so any difference rebinds the row.
         */
        override fun areItemsTheSame(a: InsuranceOfferItem, b: InsuranceOfferItem) = a.urlName == b.urlName && a.name == b.name
        override fun areContentsTheSame(a: InsuranceOfferItem, b: InsuranceOfferItem) = a == b
    }
}
