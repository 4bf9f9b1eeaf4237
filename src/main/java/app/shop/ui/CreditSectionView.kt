/*
 * Builds a credit screen in code: a banner with the holder's name and formatted credit amount, an
 * increase-credit button, and a card listing credit entries in a RecyclerView with an empty-state
 * view. The list is paged in chunks of ten. updateCreditList replaces the rows, showCreditList
 * appends a page, and a trailing loading row stands in for a possible next page. When the adapter
 * binds that loading row, it asks for the next page through the listener given to showBankPicker.
 * setShopSection swaps the banner and recolors the button, and it should run before
 * showBankPicker, because the adapter copies the shop flag when it is created.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.PriceFormatter
import analytics.getColor
import analytics.getString
import analytics.resolveColor
import analytics.tint
import analytics.toArrayList
import analytics.visible
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ir.mimelin.android.R
import app.transactions.view.TransactionsAdapter
import com.google.android.material.button.MaterialButton
import loading.createLoadingUi
import model.IncomeResponse
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import views.DimensionUtils
import views.LayoutSizes
import views.setBackgroundColorRes
import views.setCardColor
import widgets.dp
import widgets.getButton

class CreditSectionView(override val ctx: Context) : CreditCardView {

    private val cardNumberView: TextView = textView {
        typeface = FontUtils.getTypeface(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        setTextColor(color(R.color.white))
        textDirection = View.TEXT_DIRECTION_INHERIT
    }

    /**
     * The start edge is tied to the parent and the end edge to amountView, so the name takes
     * whatever width the amount leaves.
     */
    private val nameView: TextView = textView {
        typeface = FontUtils.getRegularTypeface(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(color(R.color.white))
        gravity = Gravity.RIGHT

    }

    private val amountView: TextView = textView {
        typeface = FontUtils.getRegularTypeface(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(color(R.color.white))
    }

    private val increaseButton: MaterialButton = getButton(
        R.string.increase_credit,
        R.color.colorPrimary,
        icon = R.drawable.ic_increase_credit,
        iconTint = R.color.colorPrimary,
        cornerRadius = 10.dp(),
        strokeColor = R.color.colorPrimary,
        strokeWidth = 2
    )

    private val titleView: TextView = textView {
        text = getString(R.string.installment_information)
        typeface = FontUtils.getTypeface(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(color(R.color.textColorGray))
        compoundDrawablePadding = dip(8)
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_acc_verifiaction)
        drawable?.tint(getColor(R.color.textColorGray))
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Hidden at first; updateCreditList makes it visible once a non-empty page arrives.
     */
    private val recyclerView: RecyclerView = recyclerView {
        layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
        isVerticalScrollBarEnabled = false
        isVisible = false
    }

    /**
     * Assigned from inside root's initializer while the banner ImageView is being built, so it is
     * set by the time the constructor finishes.
     */
    private lateinit var bannerImage: ImageView

    /**
     * Created by showBankPicker; showCreditList and updateCreditList use it, so showBankPicker
     * must run before either of them.
     */
    private lateinit var adapter: CreditAdapter
    /**
     * Backing list shared with the adapter through items. It holds data rows and, when the last
     * page was full, one LoadingItem at the end.
     */
    private val creditItems = arrayListOf<CreditItem>()

    private val emptyView: LinearLayout = verticalLayout {
        gravity = Gravity.CENTER
        isVisible = false

        add(imageView {
            setImageResource(R.drawable.ic_empty_credit)
        }, lParams(wrapContent, wrapContent))

        add(textView {
            text = getString(R.string.nothing_to_show)
            setTextColor(color(R.color.gray_90))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }, lParams(wrapContent, wrapContent) {
            topMargin = dip(8)
        })
    }

    /**
     * Read by applyShopStyle, and copied into each CreditAdapter at construction, so later changes
     * do not reach an existing adapter.
     */
    private var shopSection = false

    override val root: LinearLayout = verticalLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setBackgroundColorRes(R.color.background)

        add(constraintLayout {
            add(imageView {
                bannerImage = this
                setImageResource(R.drawable.ic_credit_banner)
                adjustViewBounds = true
            }, lParams(matchConstraints, matchConstraints) {
                topOfParent()
                bottomOfParent()
                // Both sides use matchConstraints, so the height follows the width at this ratio;
                // for example, a width of 328dp gives a height of 124dp.
                dimensionRatio = "328:124"
                startOfParent(dip(16))
                endOfParent(dip(16))
            })

            add(
                amountView,
                lParams(wrapContent, wrapContent) {
                    endOfParent(dip(32))
                    bottomOfParent(dip(16))
                }
            )

            add(
                nameView,
                lParams(matchConstraints, wrapContent) {
                    startOfParent(dip(32))
                    bottomOfParent(dip(16))
                    endToStartOf(amountView)
                }

            )
        }, lParams(matchParent, wrapContent) {
            topMargin = dip(16)
        })

        add(
            increaseButton,
            lParams(
                matchParent,
                DimensionUtils.getDimen(context, R.dimen.buttonHeight)
            ) {
                marginStart = dip(16)
                marginEnd = dip(16)
                topMargin = dip(16)
            }
        )

        add(CardView(ctx).apply {
            setCardColor(getColor(R.color.white))
            add(verticalLayout {

                add(
                    titleView,
                    lParams(matchParent, wrapContent) {
                        gravity = Gravity.TOP or Gravity.END
                        topMargin = dip(16)
                        marginStart = dip(16)
                    }
                )

                add(
                    recyclerView,
                    lParams(matchParent, wrapContent) {
                        topMargin = dip(16)
                        bottomMargin = dip(16)
                    }
                )

                add(
                    emptyView, lParams(
                        matchParent,
                        matchParent
                    ) {
                        gravity = Gravity.CENTER
                        topMargin = dip(16)
                        bottomMargin = dip(16)

                    }
                )
            }, lParams(matchParent, matchParent))
        }, lParams(matchParent, matchParent) {
            topMargin = dip(24)
        })
    }

    /**
     * Each call replaces the adapter. The new adapter keeps the shopSection value current at that
     * moment, and its loadedPages counter starts from zero.
     */
    override fun showBankPicker(
        context: Context, loadMoreListener: (pageNumber: Int) -> Unit, next: Boolean
    ) {
        adapter = CreditAdapter(context, loadMoreListener, next, shopSection)
        recyclerView.adapter = adapter
    }

    fun applyShopStyle() {
        // Does nothing unless the shop flag is set, so calling it early on a non-shop screen
        // leaves the default primary colors.
        if (shopSection) {
            increaseButton.setIconTintResource(R.color.orange)
            increaseButton.setTextColor(increaseButton.color(R.color.orange))
            increaseButton.setRippleColorResource(R.color.ripple_orange)
            increaseButton.setStrokeColorResource(R.color.orange)
        }
    }

    /**
     * Appends one page. It reads the current last row, so it relies on the list already holding at
     * least one row, normally from updateCreditList.
     */
    override fun showCreditList(creditData: ArrayList<IncomeResponse>) {
        val data = creditData
        if (data.size > 0) {
            val dataList = data.map {
                CreditItem.CreditDataItem(it)
            }.toArrayList()

            val isLoadingItemPresent =
                creditItems[creditItems.lastIndex].type == CreditItem.LoadingItem.type
            if (isLoadingItemPresent) {
                // After the loading row is removed, the size equals that row's old index. For
                // example, 10 data rows plus a loader leave a size of 10, and position 10 is
                // reported as removed.
                creditItems.removeAt(creditItems.lastIndex)
                adapter.notifyItemRemoved(creditItems.size)
            }

            // New rows start where the loader was, so the insert notification covers exactly the
            // appended range.
            val startIndex = creditItems.size
            creditItems.addAll(dataList)
            adapter.notifyItemRangeInserted(startIndex, dataList.size)

            // Only a full page of ten suggests more data, so only then is a new loading row
            // appended to trigger the next request.
            if (creditData.size == 10){
                creditItems.add(CreditItem.LoadingItem)
                adapter.notifyItemInserted(creditItems.lastIndex)
            }
        } else {
            // An empty page means there is nothing more, so the loading row is dropped and the
            // list ends at the last data row.
            val isLoadingItemPresent =
                creditItems[creditItems.lastIndex].type == CreditItem.LoadingItem.type
            if (isLoadingItemPresent) {
                creditItems.remove(creditItems[creditItems.lastIndex])
                adapter.notifyItemRemoved(creditItems.size)
            }
        }
    }

    override fun showCardInfo(cardNumber: String, name: String, creditAmount: String) {
        cardNumberView.text = PriceFormatter.formatCardNumber(cardNumber)
        nameView.text = name
        // The amount must be digits, optionally surrounded by whitespace, or toLong throws
        // NumberFormatException.
        val creditBalance = PriceFormatter.formatPrice(creditAmount.trim().toLong())
        // The number and the currency symbol are styled separately: a 20sp regular number, then a
        // 12sp bold symbol after a leading space.
        val styledCreditBalance = PriceFormatter.buildStyledAmount(
            amountText = creditBalance,
            currencySymbol = " ${ctx.getString(R.string.currency_symbol)}",
            mainColor = resolveColor(ctx, R.color.white),
            symbolColor = resolveColor(ctx, R.color.white),
            mainTypeface = FontUtils.getTypeface(ctx),
            symbolTypeface = FontUtils.getBoldTypeface(ctx),
            mainSize = 20f,
            symbolSize = 12f
        )
        amountView.text = styledCreditBalance
    }


    /**
     * Despite the name, this wires the callback to the increase-credit button.
     */
    override fun setOnCloseListener(listenerIncreaseCredit: () -> Unit) {
        increaseButton.setOnClickListener { listenerIncreaseCredit() }
    }

    val items: ArrayList<CreditItem>
        get() = creditItems

    /**
     * Only a true value changes anything; false keeps the default banner and button colors without
     * undoing an earlier shop style.
     */
    override fun setShopSection(isShopSection: Boolean) {
        shopSection = isShopSection
        if (shopSection){
            bannerImage.setImageResource(R.drawable.shop_credit_banner)
            applyShopStyle()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateCreditList(creditData: ArrayList<IncomeResponse>) {
        // Replaces all rows with the first page and redraws the whole list, which is why the lint
        // suppression is needed.
        if (creditData.size > 0) {
            val dataList = creditData.map {
                CreditItem.CreditDataItem(it)
            }.toArrayList()
            creditItems.clear()
            creditItems.addAll(dataList)
            adapter.notifyDataSetChanged()
            recyclerView.visible()
            // A full first page of ten gets a loading row, which will trigger the request for page
            // 1 once it is bound.
            if (creditData.size == 10){
                creditItems.add(CreditItem.LoadingItem)
                adapter.notifyItemInserted(creditItems.lastIndex)
            }
        } else {
            // An empty first page shows the empty-state view instead of rows.
            emptyView.visible()
        }
    }

    /**
     * type doubles as the RecyclerView view type: 1 for data rows and 2 for the loading row.
     */
    sealed class CreditItem(val type: Int) {
        class CreditDataItem(val data: IncomeResponse) : CreditItem(
            getViewType()
        ) {
            companion object {
                fun getViewType() = 1
            }
        }

        object LoadingItem:CreditItem(
            2
        )
    }

    /**
     * Inner class, so it reads the outer creditItems through items instead of holding its own
     * copy.
     */
    inner class CreditAdapter(
        private val ctx: Context,
        private val onLoadMore: (Int) -> Unit,
        private val lastPage: Boolean,
        private var shopSection: Boolean
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * Wraps a ProductInfoView and fills it only for data rows; loading rows use a separate
         * holder.
         */
        inner class CreditViewHolder(private val binding: ProductInfoView) :
            ViewHolder(binding.root) {
            fun bind(item: CreditItem) {
                if (item is CreditItem.CreditDataItem) {
                    // When title or description is null, an empty string is passed. A null amount
                    // counts as 0 and is divided by ten with integer division, so 12345 becomes
                    // 1234.
                    val data = item.data.info
                    data?.apply {
                        binding.showProductDetails(
                            title ?: "",
                            subtitle,
                            (amount ?: 0) / 10, item.data.label, description ?: ""
                        )
                    }
                }
            }
        }

        /**
         * Counts next-page requests already made, so each loading position triggers only one
         * request.
         */
        private var loadedPages = 0

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is CreditViewHolder)
                holder.bind(items[position])
            // Binding the loading row, which ends the list after each full page of ten, requests
            // the next page once; a rebound data row or loading row asks for nothing more.
            if (position == items.size - 1 && items[position] === CreditItem.LoadingItem && loadedPages < position / 10) {
                // With ten data rows the loader sits at position 10, and 10 / 10 = 1 > 0 requests
                // page 1. After the next full page it sits at 20, and 2 > 1 requests page 2.
                onLoadMore(++loadedPages)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Type 1 gets a data holder; every other type, including the loading type 2, gets an
            // 80dp loading row built with the adapter's shop flag.
            return if (viewType == CreditItem.CreditDataItem.getViewType()) {
                CreditViewHolder(
                    buildView(ctx) {
                        root.layoutParams = FrameLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height()).apply {
                            setMargins(8.dp(), 4.dp(), 8.dp(), 4.dp())
                        }
                    }
                )
            }else if (viewType == CreditItem.LoadingItem.type){
                val binding = createLoadingUi(parent.context, shopSection, cornerRadius = 4f)
                binding.root.layoutParams = FrameLayout.LayoutParams(
                    LayoutSizes.width(),
                    binding.root.dip(80)
                )
                TransactionsAdapter.LoadingViewHolder(binding.root)
            }else {
                val binding = createLoadingUi(parent.context, shopSection, cornerRadius = 4f)
                binding.root.layoutParams = FrameLayout.LayoutParams(
                    LayoutSizes.width(),
                    binding.root.dip(80)
                )
                TransactionsAdapter.LoadingViewHolder(binding.root)
            }
        }
    }
}
