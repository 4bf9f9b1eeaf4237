/*
 * Builds a product detail screen with the Splitties view DSL, fills it from a Product, and passes
 * user taps to registered listeners and ShopAnalytics. The whole view tree is built at
 * construction. root nests the view properties into a scrolling column above the BuyBottomView
 * bar, under a loading overlay and a floating profit view. addToCart stores the product and, only
 * on its first call, fills the header, store, description and profit views, then calls
 * updateImages, bindColors and updateSpecifications. Click handlers read the stored product and
 * relatedProduct.
 */
package app.navigation.args

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.appbar.button
import app.appbar.divider
import app.appbar.dpToPx
import app.appbar.extendedToolbar
import app.ui.media.MediaAdapter
import app.ui.media.SpecificationAdapter
import app.ui.media.SpecificationListItem
import app.ui.media.SpecificationListItem as ListItem
import app.ui.media.SpecificationListItem.ShowAllItem
import app.ui.media.SpecificationListItem.ShowLessItem
import app.ui.media.SpecificationListItem.SpecificationItem
import shop.dto.RateAndComment
import analytics.FontUtils
import analytics.ResourceUtils
import analytics.ShopAnalytics
import analytics.PriceFormatter
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import analytics.getColor
import analytics.getHairlineWidth
import analytics.getString2
import analytics.enableJustification
import analytics.startRotation
import analytics.loadImage
import loading.createLoadingUi
import media.Media
import scroll.onScrollChange
import ui.shopproducts.ProductListView
import ui.shopproducts.createProductList
import ui.views.setBackgroundColorRes
import ui.views.setImageRes
import ui.views.wrapContentSize
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification
import ir.mimelin.android.ui.shop.fragments.product.BuyBottomView
import ir.mimelin.android.ui.shop.fragments.product.PercentageTextView
import ir.mimelin.android.ui.shop.fragments.product.ProfitLayout
import ir.mimelin.android.ui.useful.adapter.SliderAdapter
import ir.mimelin.android.widget.SelectProductColorChip
import ir.mimelin.android.widget.StoreDetailView
import shop.dto.ProductCategory
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.generateViewId
import splitties.views.horizontalPadding
import splitties.views.padding
import splitties.views.topPadding
import splitties.views.verticalPadding
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.coordinatorlayout.defaultLParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.dsl.recyclerview.wrapInRecyclerView

/**
 * The two product-list callbacks are only passed on to createProductList. ctx backs every view
 * created below.
 */
class ProductUiImpl(
    override val ctx: Context,
    onProductClickListener: ((Product) -> Unit),
    onMoreClickListener: ((query: String, title: String, primaryColor: Int?, primaryColorDark: Int?) -> Unit)
) : ProductUi {
    /**
     * Toggled by onExpandClick and passed to setExpanded. Starts collapsed.
     */
    private var isExpanded: Boolean = false
    /**
     * Accumulated arrow angle in degrees. setExpanded adds 180 on every call, so the angle grows
     * 0, 180, 360 and so on. previousArrowRotation keeps the start angle for each animation.
     */
    private var arrowRotation: Float = 0F
    private var previousArrowRotation: Float = 0F
    override var slidesListener: ((List<Element>, Int) -> Unit)? = null
    /**
     * Cancelled and replaced when a product with a special field is bound.
     */
    private var sliderJob: Job? = null
    /**
     * Set by the first addToCart call. Later calls return early after storing the product, so the
     * views are filled only once per instance.
     */
    private var isBound: Boolean = false
    /**
     * The last product handed to addToCart, read by the click handlers for analytics and store
     * ids. While it is null, analytics events and store clicks are skipped.
     */
    private var product: Product? = null
    private var storeClickListener: ((String) -> Unit)? = null
    private var continueListener: (() -> Unit)? = null
    /**
     * Set by setOnBuyClickListener and called from buyBottomView with the checked colour chip's
     * id.
     */
    private var colorClickListener: ((String?, Boolean) -> Unit)? = null
    /**
     * Specification array handed to the specifications listener. updateSpecifications fills it
     * only when there are eight or more specifications; otherwise it stays empty.
     */
    private var relatedProduct: Array<Specification> = arrayOf()

    /**
     * Main image pager. Its SliderAdapter is attached in previewContainer, and updateImages casts
     * the adapter back to SliderAdapter.
     */
    private val imageSlider = ViewPager2(ctx)

    /**
     * Thumbnail strip adapter. A tap records an image-click event when a product is bound, then
     * forwards the slides and position to slidesListener, the same path the pager's adapter uses.
     */
    private val mediaAdapter = MediaAdapter(ArrayList()) { slides, position ->
        product?.let {
            ShopAnalytics.trackProductImageClick(it)
        }
        slidesListener?.invoke(slides, position)
    }

    /**
     * Receives the selected colour id from onColorSelected callers, or an empty string when the
     * colour has no id. setOnColorClickListener replaces it.
     */
    override var onColorSelected: (String) -> Unit = {}

    /**
     * Rates and comments section. It is filled once through showCommentsAndRates in addToCart and
     * placed below the related products list.
     */
    private val ui = RatesSectionUi.create(this) {}

    /**
     * Read-only indicator in the small rating-bar style with whole-star steps. The value 5 is only
     * a starting value; addToCart overwrites it with the real rating.
     */
    private val ratingBar = AppCompatRatingBar(
        ctx.wrapCtxIfNeeded(2132017507),
        null,
        android.R.attr.ratingBarStyleSmall
    ).apply {
        id = View.NO_ID
        stepSize = 1f
        setIsIndicator(true)
        rating = 5f
    }

    private val ratingText = textView {
        typeface = FontUtils.regular(ctx)
        setTextColor(color(2131099781))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    /**
     * Stays gone unless addToCart finds a non-zero rating. With right-to-left direction, the text
     * added first appears at the right edge, before the stars.
     */
    private val ratingLayout = horizontalLayout {
        setGone()
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(ratingText, lParams(wrapContent, wrapContent) {
            horizontalMargin = dip(8)
            gravity = Gravity.CENTER_VERTICAL
        })
        add(ratingBar, lParams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    /**
     * Horizontal thumbnail row driven by mediaAdapter, which updateImages fills in the same order
     * as the pager.
     */
    private val thumbnailList = recyclerView {
        layoutManager = LinearLayoutManager(null, RecyclerView.HORIZONTAL, false)
        adapter = mediaAdapter
    }

    /**
     * Dashes of 4dp and gaps of 5dp, converted to pixels by screen density. For example, density
     * 2.0 gives 8px dashes and 10px gaps. This same drawable instance is the background of three
     * divider views.
     */
    private val dashedBorder: ShapeDrawable = ShapeDrawable(RectShape()).apply {
        paint.color = Color.parseColor("#D9D9D9")
        paint.style = Paint.Style.STROKE
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                ctx.resources.displayMetrics.density * 4f,
                ctx.resources.displayMetrics.density * 5f
            ), 0f
        )
    }

    private val topDivider = view<View> { background = dashedBorder }

    private val bottomDivider = view<View> { background = dashedBorder }

    /**
     * Centred overlay, hidden until showLoading or showProgress is called.
     */
    private var loadingUi = createLoadingUi(ctx, elevation = 0f).also { it.root.setGone() }

    /**
     * Hairline above the colour section. bindColors shows it only when the product has colours.
     */
    private val separator = ctx.divider().apply {
        setBackgroundResource(2131099852)
        setGone()
    }

    /**
     * Badge in the bottom-end corner of the image area. addToCart shows it only when
     * isShippingFree is true.
     */
    private val discountBadge = textView {
        horizontalPadding = dip(12)
        verticalPadding = dip(6)
        text = ctx.getString(2131952442)
        textSize = 12f
        typeface = FontUtils.medium(ctx)
        setTextColor(color(2131099926))
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setTint(Color.parseColor("#ffa640"))
            // only the top-right and bottom-right corners are rounded
            cornerRadii = floatArrayOf(0f, 0f, dp(12), dp(12), dp(12), dp(12), 0f, 0f)
        }
        setGone()
    }

    /**
     * Name of the first related store. addToCart shows it when relatedStore is non-empty, and
     * tapping it calls onStoreNameClick.
     */
    private val storeTitleView = textView {
        textSize = 14f
        setTextColor(color(2131099797))
        typeface = FontUtils.regular(context)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        setGone()
        setOnClickListener { onStoreNameClick(it) }
    }

    private val storeIcon = imageView()

    /**
     * Stock line at the end of the store row. addToCart writes the remaining count, or
     * showUnavailable replaces it with a fixed string.
     */
    private val countText = textView {
        textSize = 12f
        setTextColor(color(2131099792))
        typeface = FontUtils.regular(context)
        setShadowLayer(dp(1.5f), 0f, dp(1f), getColor(2131099786))
    }

    /**
     * Outlined card with the 28dp store icon centred in a 32dp square. Tapping it calls
     * onStoreClick.
     */
    private val storeCard = view<MaterialCardView> {
        elevation = 0f
        strokeWidth = dip(1)
        strokeColor = getColor(2131099932)
        radius = dp(6)
        add(frameLayout {
            add(storeIcon, lParams(dip(28), dip(28), gravity = Gravity.CENTER))
        }, lParams(matchParent, matchParent))
        setOnClickListener { onStoreClick(it) }
    }

    private val titleText = textView {
        textSize = 16f
        setTextColor(color(2131099797))
        typeface = FontUtils.medium(context)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    private val labelText = textView {
        textSize = 12f
        setTextColor(color(2131099783))
        text = getString2(2131952144)
        typeface = FontUtils.regular(context)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Receives the HTML-rendered description. addToCart and setExpanded control its line limit and
     * ellipsis.
     */
    private val descriptionText = textView {
        textSize = 12f
        setTextColor(color(2131099783))
        typeface = FontUtils.light(context)
        enableJustification()
    }

    private val specificationsTitle = textView {
        textSize = 12f
        setTextColor(color(2131099783))
        typeface = FontUtils.regular(context)
        setText(2131953373)
    }

    /**
     * Icon button next to the specifications title. It stays hidden until updateSpecifications
     * finds eight or more specifications; its click is set by the array overload of
     * setOnSpecificationsClickListener.
     */
    private val addToCartButton = button(
        img = 2131231039,
        imgTint = 2131099783,
        backgroundColor = 2131099782,
        strokeColor = 2131099927
    ).apply {
        setGone()
    }

    /**
     * Vertical list whose SpecificationAdapter is replaced on each updateSpecifications call.
     */
    private val specificationsList = recyclerView {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
    }

    private val expandLabel = textView {
        gravity = Gravity.CENTER_VERTICAL
        text = getString2(2131952032)
        setTextColor(color(2131099895))
        typeface = FontUtils.regular(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    private val expandArrow = imageView {
        setImageRes(2131231037)
    }

    /**
     * Expand and collapse control under the description. It becomes visible only when the raw
     * description is longer than 500 characters.
     */
    private var expandRow = horizontalLayout {
        setGone()
        setOnClickListener { onExpandClick(it) }
        add(expandLabel, lParams(wrapContent, wrapContent))
        add(expandArrow, lParams(wrapContent, wrapContent) {
            marginStart = dip(8)
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    /**
     * Profit rows inside profitSection. addToCart gives each one a value divided by 10.
     */
    private val userProfitLayout = ProfitLayout(ctx, ctx.getString(2131953661))
    private val parentProfitLayout = ProfitLayout(ctx, ctx.getString(2131953159))

    private val colorNameText = textView {
        padding = dip(2)
    }

    /**
     * Right-to-left single-selection group, so checking one colour chip unchecks the previous one.
     * bindColors rebuilds its chips.
     */
    private val colorChipGroup = ChipGroup(ctx).apply {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        chipSpacingHorizontal = dip(8)
        chipSpacingVertical = dip(8)
        isSingleSelection = true
    }

    /**
     * Related products list, created hidden. getBinding returns this same instance.
     */
    override val recyclerViewProducts: ProductListView =
        ctx.createProductList(ProductCategory.SHOP, onProductClickListener, onMoreClickListener) { _, _ ->
        }.also {
            it.root.setGone()
        }

    /**
     * Store detail card, filled from the first related store or hidden when there is none. Its
     * click uses the shopId of product.store.
     */
    private val storeDetailView = StoreDetailView(ctx, ProductCategory.SHOP)

    /**
     * Inflated layout that hosts the dots indicator. previewContainer looks the indicator up
     * inside it and binds it to imageSlider.
     */
    private val dotsContainer =
        (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(2131558634, null, false) as FrameLayout

    /**
     * Floating view at the bottom end of root. It stays gone unless the product has a
     * parentProfit, and its scroll state follows the content list's scroll direction.
     */
    private val profitView = extendedToolbar()

    /**
     * Stacks the pager, the dots centred at the bottom, and the badge at the bottom end. The
     * SliderAdapter starts empty, and its tap handler mirrors mediaAdapter's.
     */
    private val previewContainer = frameLayout {
        add(imageSlider, lParams(matchParent, matchParent))
        imageSlider.adapter = SliderAdapter(ArrayList(), {}) { elements, pos ->
            product?.let {
                ShopAnalytics.trackProductImageClick(it)
            }
            slidesListener?.invoke(elements, pos)
        }
        dotsContainer.findViewById<SpringDotsIndicator>(2131362327).setViewPager2(imageSlider)
        add(dotsContainer, lParams(wrapContent, wrapContent, gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
            bottomMargin = dip(8)
        })
        add(discountBadge, lParams(wrapContent, wrapContent, gravity = Gravity.BOTTOM or Gravity.END) {
            bottomMargin = dip(8)
        })
    }

    /**
     * The first callback finds the checked chip through checkedChipId. It sends that chip's tag
     * (the colour id set in bindColors), or null when no chip is checked, together with the
     * Boolean BuyBottomView supplies. The second callback forwards to continueListener.
     */
    private val buyBottomView = BuyBottomView(
        ctx,
        {
            (colorClickListener)?.invoke(
                if (colorChipGroup.checkedChipId != View.NO_ID)
                    (colorChipGroup.findViewById<SelectProductColorChip>(colorChipGroup.checkedChipId)?.tag as? String)
                else null, it
            )
        },
        {
            (continueListener)?.invoke()
        }
    )

    /**
     * Colour label above a horizontally scrolling chip row. scrollToChip relies on the ChipGroup's
     * parent being this HorizontalScrollView.
     */
    private val colorSection = verticalLayout {
        add(colorNameText, lParams(matchParent, wrapContent) {
            horizontalMargin = dip(16)
            topMargin = dip(16)
        })
        add(HorizontalScrollView(ctx).apply {
            isHorizontalScrollBarEnabled = false
            add(colorChipGroup, lParams(matchParent, wrapContent))
        }, lParams(matchParent, wrapContent) {
            horizontalMargin = dip(16)
            topMargin = dip(10)
        })
    }

    /**
     * Title at the top start and the icon button aligned to the title's top, 20dp from the end.
     * The list sits 16dp below the title, then a hairline divider 16dp below the list.
     */
    private val specsSection = constraintLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setBackgroundColorRes(2131099782)
        add(addToCartButton, lParams(dip(24), dip(24)) {
            topToTopOf(specificationsTitle)
            endOfParent(dip(20))
        })
        add(specificationsTitle, lParams(wrapContent, wrapContent) {
            topOfParent(dip(16))
            startOfParent(dip(16))
        })
        add(specificationsList, lParams(matchParent, wrapContent) {
            topToBottomOf(specificationsTitle, dip(16))
            startOfParent()
            endOfParent()
        })
        add(context.divider(), lParams(matchParent, context.getHairlineWidth()) {
            topToBottomOf(specificationsList, dip(16))
        })
    }

    /**
     * Two 32dp percentage badges stacked 16dp apart. Each is followed by a profit row whose zero
     * width stretches it from 16dp past the badge to 24dp before the parent end.
     */
    private val profitSection = verticalLayout {
        add(constraintLayout {
            val firstPercent = PercentageTextView(context, "\u06f3\u06f0\u066a")
            val secondPercent = PercentageTextView(context, "\u06f4\u06f0\u066a")
            add(firstPercent, lParams(dip(32), dip(32)) {
                startOfParent(dip(16))
                topOfParent(dip(18))
            })
            add(secondPercent, lParams(dip(32), dip(32)) {
                startToStartOf(firstPercent)
                topToBottomOf(firstPercent, dip(16))
            })
            add(userProfitLayout, lParams(0, dip(32)) {
                startToEndOf(firstPercent, dip(16))
                topToTopOf(firstPercent)
                endOfParent(dip(24))
            })
            add(parentProfitLayout, lParams(0, dip(32)) {
                startToEndOf(secondPercent, dip(16))
                topToTopOf(secondPercent)
                endOfParent(dip(24))
            })
        }, lParams(matchParent, wrapContent))
        add(topDivider, lParams(matchParent, context.getHairlineWidth()) {
            topMargin = dip(16)
        })
    }

    /**
     * The 40dp retry button sits in a 50dp frame at the start. Title and subtitle start 58dp in,
     * which is the 50dp frame plus an 8dp gap. setOnRetryListener sets the click for the whole
     * block.
     */
    private val continueView = constraintLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        val retryButton = button(
            img = 2131231400,
            imgTint = 2131099926,
            padding = dip(20),
            backgroundColor = 2131099895,
            buttonId = generateViewId()
        )
        val subtitleText = textView(id = generateViewId()) {
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setText(2131952024)
            setTextColor(color(2131099781))
            textSize = 12f
            typeface = FontUtils.bold(context)
        }
        val retryTitle = textView {
            setText(2131952022)
            setTextColor(Color.parseColor("#085C39"))
            typeface = FontUtils.medium(context)
            textSize = 12f
        }
        verticalPadding = dip(32)
        horizontalPadding = dip(16)
        setBackgroundColorRes(2131099778)
        val iconFrame = frameLayout {
            setBackgroundResource(2131230932)
            add(retryButton, lParams(dip(40), dip(40), gravity = Gravity.CENTER))
        }
        add(iconFrame, lParams(dip(50), dip(50)) {
            startOfParent()
            centerVertically()
        })
        add(subtitleText, lParams(0, wrapContent) {
            startOfParent(dip(58))
            endOfParent(dip(8))
            topToBottomOf(retryTitle, dip(4))
        })
        add(retryTitle, lParams(wrapContent, wrapContent) {
            topToTopOf(iconFrame)
            startOfParent(dip(58))
        })
    }

    /**
     * A column of scrolling content, a hairline, and the 84dp buyBottomView. loadingUi is centred
     * over it, and profitView floats 100dp above the bottom end.
     */
    override val root: CoordinatorLayout = coordinatorLayout {
        add(frameLayout {
            add(verticalLayout {
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                val content = verticalLayout {
                    add(constraintLayout {
                        // Zero width and height with a 16:9 ratio make the image area follow the
                        // screen width. For example, 360dp wide gives 202.5dp tall.
                        add(previewContainer, lParams(0, 0) {
                            dimensionRatio = "16:9"
                            topOfParent()
                            startOfParent()
                            endOfParent()
                        })
                    }, lParams(matchParent, wrapContent))
                    add(verticalLayout {
                        setBackgroundColorRes(2131099778)
                        add(thumbnailList, lParams(matchParent, wrapContent) {
                            horizontalMargin = dip(16)
                            topMargin = dip(12)
                        })
                        add(horizontalLayout {
                            add(titleText, lParams(0, wrapContent) {
                                weight = 1f
                                gravity = Gravity.CENTER_VERTICAL
                            })
                            add(ratingLayout, lParams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            })
                        }, lParams(matchParent, wrapContent) {
                            horizontalMargin = dip(16)
                            topMargin = dip(24)
                        })
                        gravity = Gravity.CENTER_VERTICAL
                        add(constraintLayout {
                            add(storeCard, lParams(dip(32), dip(32)) {
                                startOfParent()
                            })
                            add(storeTitleView, lParams(wrapContent, wrapContent) {
                                startToEndOf(storeCard, dip(8))
                                centerVertically()
                            })
                            add(countText, lParams(wrapContent, wrapContent) {
                                endOfParent()
                                startToEndOf(storeTitleView, dip(16))
                                // Bias 1 pushes the count text to the end edge when the row has
                                // spare space.
                                horizontalBias = 1f
                                centerVertically()
                            })
                        }, lParams(matchParent, wrapContent) {
                            horizontalMargin = dip(16)
                            topMargin = dip(20)
                        })
                        add(separator, lParams(matchParent, ctx.getHairlineWidth()) {
                            topMargin = dip(22)
                            horizontalMargin = dip(16)
                        })
                        add(colorSection, lParams(matchParent, wrapContent))
                    }, lParams(matchParent, wrapContent))
                    add(bottomDivider, lParams(matchParent, dip(1)) {
                        topMargin = dip(12)
                    })
                    add(specsSection, lParams(matchParent, wrapContent))
                    add(labelText, lParams(wrapContent, wrapContent) {
                        topMargin = dip(12)
                        horizontalMargin = dip(16)
                    })
                    add(descriptionText, lParams(matchParent, wrapContent) {
                        horizontalMargin = dip(16)
                        topMargin = dip(8)
                    })
                    add(expandRow, lParams(wrapContent, wrapContent) {
                        horizontalMargin = dip(16)
                        topMargin = dip(4)
                    })
                    add(view<View> { background = dashedBorder }, lParams(matchParent, dip(1)) {
                        topMargin = dip(16)
                    })
                    add(frameLayout {
                        topPadding = dip(16)
                        bottomPadding = dip(16)
                        setBackgroundColorRes(2131099782)
                        add(recyclerViewProducts.root, lParams(matchParent, wrapContent))
                    }, lParams(matchParent, wrapContent))
                    add(ui.root, lParams(matchParent, wrapContent))
                    add(continueView, lParams(matchParent, wrapContent))
                }
                // Wraps the content column in a vertical RecyclerView. Weight 1 with zero height
                // gives it all the space above the buy bar. The 56dp bottom padding, with
                // clipToPadding off, lets the last items scroll clear of that padding.
                add(content.wrapInRecyclerView(horizontal = false).apply {
                    clipToPadding = false
                    bottomPadding = dip(56)
                    // oldScrollY minus scrollY is positive when scrolling back toward the top. For
                    // example, 300 to 250 gives 50, so profitView gets true; scrolling down gives
                    // false.
                    onScrollChange { _, _, scrollY, _, oldScrollY ->
                        profitView.setScrollState(oldScrollY - scrollY > 0)
                    }
                }, lParams(matchParent, 0) {
                    weight = 1f
                })
                add(context.divider(), lParams(matchParent, context.getHairlineWidth()))
                add(buyBottomView, lParams(matchParent, dip(84)))
            }, lParams(matchParent, matchParent))
            add(loadingUi.root, lParams(wrapContent, wrapContent, gravity = Gravity.CENTER))
        }, defaultLParams(matchParent, wrapContent))
        add(profitView.root.apply { setGone() }, defaultLParams(wrapContent, wrapContent) {
            bottomMargin = dip(100)
            marginEnd = dip(16)
            gravity = Gravity.BOTTOM or Gravity.END
        })
    }

    /**
     * Flips isExpanded and applies it, so the first tap expands.
     */
    private fun onExpandClick(ignoredView: View) {
        isExpanded = !isExpanded
        setExpanded(isExpanded)
    }

    /**
     * Sends the first related store's shopId. getOrNull makes this a no-op when there is no
     * product, no related store, or no id.
     */
    private fun onStoreClick(ignoredView: View) {
        product?.relatedStore?.getOrNull(0)?.shopId?.let {
            storeClickListener?.invoke(it)
        }
    }

    private fun onContinueClick(onClickListener: () -> Unit, ignoredView: View) {
        onClickListener()
    }

    /**
     * Records a cart-change event when a product is bound, then passes relatedProduct.
     * relatedProduct is empty unless the product had eight or more specifications.
     */
    private fun onAddToCartClick(listener: (Array<Specification>) -> Unit, ignoredView: View) {
        product?.let {
            ShopAnalytics.trackCartChange(it)
        }
        listener(relatedProduct)
    }

    /**
     * Scrolls the chip row so the chip's x position is at the scroll origin. Does nothing for a
     * null chip or when the group's parent is not a HorizontalScrollView.
     */
    private fun scrollToChip(selectedChip: SelectProductColorChip?) {
        selectedChip?.let { chip ->
            if (colorChipGroup.parent is HorizontalScrollView) {
                (colorChipGroup.parent as HorizontalScrollView).scrollTo(chip.x.toInt(), 0)
            }
        }
    }

    /**
     * Maps the checked chip back to a product colour by comparing colour codes, so colours sharing
     * a code resolve to the first one. NO_ID resets the label to "-" without calling
     * onColorSelected.
     */
    private fun onColorChecked(
        product: Product,
        group: ChipGroup,
        checkedId: Int
    ) {
        if (checkedId != View.NO_ID) {
            val chip =
                product.colors.find { it.colorCode == group.findViewById<SelectProductColorChip>(checkedId).colorCode }
            chip?.let {
                setColorInfo(it.name ?: "-", it.colorCode)
                onColorSelected(it.id ?: "")
            }
        } else {
            setColorInfo("-", null)
        }
    }

    /**
     * Used by storeDetailView's click, with the shopId captured at bind time.
     */
    private fun onShopClick(shopId: String, ignoredView: View) {
        storeClickListener?.invoke(shopId)
    }

    /**
     * Relies on relatedStore being non-empty. storeTitleView, which calls this, is only made
     * visible by addToCart when it is.
     */
    private fun onStoreNameClick(ignoredView: View) {
        product?.relatedStore?.get(0)?.shopId?.let {
            storeClickListener?.invoke(it)
        }
    }

    /**
     * Makes the whole continueView clickable. Each call replaces the previous handler.
     */
    override fun setOnRetryListener(onClickListener: () -> Unit) {
        continueView.setOnClickListener { onContinueClick(onClickListener, it) }
    }

    /**
     * The arrow always turns a further 180 degrees over 500ms, for example 0 to 180 and then 180
     * to 360. isExpand picks the label and text limits. Expanding gives unlimited lines, no
     * ellipsis, and an analytics event; collapsing gives eight lines ending in an ellipsis.
     */
    fun setExpanded(isExpand: Boolean) {
        previousArrowRotation = arrowRotation
        arrowRotation = 180F + arrowRotation
        expandArrow.startRotation(
            previousArrowRotation,
            arrowRotation,
            500L
        )
        if (isExpand) {
            product?.let {
                ShopAnalytics.trackProductMoreDescription(it)
            }
            expandLabel.text = ctx.getString(2131951979)
            descriptionText.ellipsize = null
            descriptionText.maxLines = Int.MAX_VALUE
        } else {
            expandLabel.text = ctx.getString(2131952032)
            descriptionText.maxLines = 8
            descriptionText.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Writes a string-resource prefix plus ": " in bold, followed by colorName in regular weight,
     * both at 14sp.
     */
    fun setColorInfo(colorName: String, colorCode: String?) {
        colorNameText.text =
            PriceFormatter.twoToneText(
                "${ctx.getString(2131951983)}: ",
                colorName,
                ContextCompat.getColor(ctx, 2131099781),
                ContextCompat.getColor(ctx, 2131099783),
                FontUtils.bold(ctx),
                FontUtils.regular(ctx),
                14f, 14f
            )
    }

    /**
     * Rebuilds the colour chips. Only colours with a colorCode get a chip, tagged with the colour
     * id. With cartProductColorId, the chip with that id is checked and later scrolled into view.
     * Without it, the first colour's chip is checked, so a first colour without a code leaves
     * nothing checked. The label uses the matching cart colour, or else the first colour even if
     * it has no chip.
     */
    fun bindColors(product: Product, cartProductColorId: String?) {
        var selectedChip: SelectProductColorChip? = null
        colorChipGroup.removeAllViews()
        colorSection.setVisibleIf(product.colors.isNotEmpty())
        separator.setVisibleIf(product.colors.isNotEmpty())
        if (product.colors.isNotEmpty()) {
            var checkedId: Int? = null
            product.colors.forEachIndexed { index: Int, specification: Specification ->
                val hexString = specification.colorCode
                if (hexString != null) {
                    val chip = SelectProductColorChip(ctx, hexString)
                    chip.text = specification.name
                    chip.tag = specification.id
                    if (cartProductColorId != null) {
                        if (cartProductColorId == specification.id) {
                            selectedChip = chip
                            checkedId = chip.id
                        }
                    } else if (index == 0) {
                        checkedId = chip.id
                    }
                    colorChipGroup.addView(chip, ViewGroup.LayoutParams(wrapContentSize, wrapContentSize))
                }
            }
            // Checking happens before the listener below is attached. On a first call, this
            // initial selection therefore does not reach onColorSelected.
            checkedId?.let { id ->
                colorChipGroup.check(id)
            }
            val labelColor = product.colors.find {
                cartProductColorId != null && it.colorCode != null && it.id == cartProductColorId
            } ?: product.colors.first()
            setColorInfo(labelColor.name ?: "-", labelColor.colorCode)

            // Scroll to selected chip after layout
            colorChipGroup.post { scrollToChip(selectedChip) }
        }
        // Attached after every rebuild, so onColorChecked sees this call's product.
        colorChipGroup.setOnCheckedChangeListener { group, checkedId ->
            onColorChecked(
                product = product,
                group = group,
                checkedId = checkedId
            )
        }
    }

    /**
     * Always replaces the stored product, but fills the views only on the first call, because
     * isBound stays true afterwards. A second call with another product changes what analytics and
     * store taps use, while the screen keeps showing the first product.
     */
    override fun addToCart(product: Product, cartProductColorId: String?) {
        this.product = product
        if (isBound) return
        isBound = true

        ui.showCommentsAndRates(
            product.rateAndComments,
            product.rateDetails,
            product.id,
            product.isEligibleToComment,
            product.alreadyCommented
        )
        // With neither courier nor postal delivery, the buy bar's cart button gets a different
        // text resource.
        if (!product.hasCourierDelivery && !product.hasPostalDelivery)
            buyBottomView.setCartButtonText(2131951840)
        // parentProfit is converted to Long and divided by 10, so 25000 gives 2500. A null
        // parentProfit hides the profit view instead. Tapping the view records an income-button
        // analytics event.
        product.parentProfit?.toLong()?.let {
            profitView.root.setVisible()
            profitView.setValue(it / 10)
            profitView.setOnSearchStateListener {
                onProfitClick(product)
            }
        } ?: profitView.root.setGone()

        // Without a store, no click handler is set on storeDetailView.
        product.store?.shopId?.let { shopId ->
            storeDetailView.setOnClickListener { onShopClick(shopId, it) }
        }

        val rateDetails = product.rateDetails
        // A rating of exactly 0 leaves the rating row hidden. Otherwise the bar and its text both
        // show the value, so 4.5 becomes "4.5".
        if (rateDetails.rating != 0f) {
            ratingLayout.setVisible()
            ratingBar.rating = rateDetails.rating
            ratingText.text = rateDetails.rating.toString()
        }
        titleText.text = product.title
        // The store title and icon come from the first related store. The icon is loaded only when
        // it is non-null.
        if (product.relatedStore.isNotEmpty()) {
            storeTitleView.setVisible()
            storeTitleView.text = product.relatedStore.first().title.toString()
            product.relatedStore[0].icon?.let { icon ->
                storeIcon.loadImage(
                    icon,
                    dpToPx(6)
                )
            }
        }

        // A null description renders as empty text. API 24 and above pass the legacy HTML mode
        // flag; older versions use the single-argument fromHtml.
        descriptionText.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(product.description ?: "", Html.FROM_HTML_MODE_LEGACY)
            else
                Html.fromHtml(product.description ?: "")
        val description = product.description
        // The 500-character threshold counts the raw HTML source, tags included, not the rendered
        // text. Above it, the text starts collapsed at eight lines with the expand row shown.
        if (description != null && description.length > 500) {
            expandRow.setVisible()
            descriptionText.maxLines = 8
            descriptionText.ellipsize = TextUtils.TruncateAt.END
        }

        if (product.relatedStore.isNotEmpty()) {
            storeDetailView.setData(
                product.relatedStore.first(),
                product.persianCategory,
                StoreDetailView.DetailType.Product
            )
        } else {
            storeDetailView.setGone()
        }
        // profitSection hides when both profits are null or both are exactly 0. One zero with one
        // null keeps it visible.
        if (product.userProfit == null && product.parentProfit == null)
            profitSection.setGone()

        if (product.userProfit == 0f && product.parentProfit == 0f)
            profitSection.setGone()

        if (product.isShippingFree == true)
            discountBadge.setVisible()

        // Each profit is divided by 10 and truncated, so 1234.5 gives 123. A null profit becomes
        // 0.
        userProfitLayout.setValue(product.userProfit?.let { (it / 10).toLong() } ?: 0L)
        parentProfitLayout.setValue(product.parentProfit?.let { (it / 10).toLong() } ?: 0L)

        updateImages(product)
        bindColors(product, cartProductColorId)
        updateSpecifications(product)

        // Passes the prices, discount, selected count, special-field flag, and whether any
        // delivery method exists to the buy bar.
        buyBottomView.setValue(
            product.discountedPrice,
            product.basePrice,
            product.discountPercentage,
            product.selectedCount,
            product.hasSpecialField(),
            product.hasCourierDelivery || product.hasPostalDelivery
        )

        // Without finite data, the buy bar's maximum is 1.
        buyBottomView.maxNumber = product.finite?.maxCount ?: 1
        // Products with a special field start with the count reset to 0 and not loading.
        if (product.hasSpecialField()) {
            setProductNumber(0, false)
            sliderJob?.cancel()
            sliderJob = CoroutineScope(Dispatchers.Main).launch {
            }
        }

        // A remaining count of 0 switches to the unavailable state. Any other count is formatted
        // and followed by a string resource in two tones. A null finite or remaining leaves
        // countText unchanged.
        product.finite?.remaining?.let { remain ->
            if (remain == 0) {
                showUnavailable()
            } else {
                countText.text = PriceFormatter.twoToneText(
                    PriceFormatter.formatNumber(remain.toLong()),
                    ctx.getString(2131952047),
                    ResourceUtils.getResColor(ctx, 2131099868),
                    ResourceUtils.getResColor(ctx, 2131099792),
                    FontUtils.medium(ctx),
                    FontUtils.light(ctx),
                    14f, 12f
                )
            }
        }
    }

    private fun onProfitClick(product: Product) =
        ShopAnalytics.trackIncomeButtonClick(product)

    /**
     * Rebuilds both media adapters. A video with a non-empty URL goes first, as separate Element
     * instances for the pager and the thumbnail strip, then one Element per image for each. The
     * pager hides when there is no media. Dots: 1 image with no video hides them, 3 images show
     * them, a video with no images hides them, and a video plus 1 image shows them.
     */
    fun updateImages(product: Product) {
        // The adapters are cleared only when the pager already holds items.
        if ((imageSlider.adapter as? SliderAdapter)?.itemCount != 0) {
            (imageSlider.adapter as SliderAdapter).clearItems()
            mediaAdapter.clearItems()
        }

        var hasVideo = false
        var hasImage = false
        product.video?.let { mediaModel ->
            if (mediaModel.url.isNotEmpty()) {
                hasVideo = true
                val element = Element(
                    media = Media.MediaSource(mediaModel.url),
                    mediaModel = mediaModel,
                    isVideo = true
                )
                val fElement = Element(
                    media = Media.MediaSource(mediaModel.url),
                    mediaModel = mediaModel,
                    isVideo = true
                )
                (imageSlider.adapter as SliderAdapter).addItem(element)
                mediaAdapter.addItem(fElement)
            }
        }
        if (product.images.isNotEmpty()) {
            hasImage = true
            (imageSlider.adapter as? SliderAdapter)?.addItems(product.images.map {
                Element(media = Media.MediaSource(it))
            })
            mediaAdapter.addItems(product.images.map {
                Element(media = Media.MediaSource(it))
            })
        }

        imageSlider.setVisibleIf(hasVideo || hasImage)
        dotsContainer.setVisibleIf((product.images.size != 1 || hasVideo) && (hasImage || !hasVideo))
    }

    /**
     * With eight or more specifications, only the first eight are listed, the full list goes into
     * relatedProduct, and the icon button is shown. With fewer, all are listed, and relatedProduct
     * and the button keep their previous state. For example, 12 specifications list 8 rows and
     * hand all 12 to the listener, while 5 list 5.
     */
    fun updateSpecifications(product: Product) {
        specsSection.setVisibleIf(product.specifications.isNotEmpty())
        if (product.specifications.isNotEmpty()) {
            val list = ArrayList<SpecificationListItem>()
            if (product.specifications.size >= 8) {
                val limitedList =
                    product.specifications.subList(0, 8).map { SpecificationListItem.SpecificationItem(it) }
                list.addAll(limitedList)
                relatedProduct = product.specifications.toTypedArray()
                addToCartButton.setVisibleIf(true)
            } else {
                list.addAll(product.specifications.map { SpecificationListItem.SpecificationItem(it) })
            }

            specificationsList.adapter = SpecificationAdapter(list) {
            }
            product.specifications
        }
    }

    /**
     * Replaces the stock text and puts the buy bar into its unavailable state. addToCart calls it
     * when remaining is 0.
     */
    fun showUnavailable() {
        countText.text = ctx.getString(2131952918)
        buyBottomView.setUnavailableStatus()
    }

    /**
     * Forwards to the buy bar. updateCartBadge routes here as well.
     */
    override fun setProductNumber(number: Int, isLoading: Boolean) {
        buyBottomView.setProductNumber(number, isLoading)
    }

    override fun setOnBuyClickListener(onClickListener: (String?, Boolean) -> Unit) {
        colorClickListener = onClickListener
    }

    override fun setOnContinueListener(onContinueListener: () -> Unit) {
        continueListener = onContinueListener
    }

    override fun setOnStoreClickListener(onStoreClickListener: (String) -> Unit) {
        storeClickListener = onStoreClickListener
    }

    override fun hideLoading() {
        loadingUi.root.setGone()
    }

    override fun showLoading() {
        loadingUi.root.setVisible()
    }

    /**
     * Replaces the icon button's click. setOnSpecificationSelectedListener routes here too.
     */
    override fun setOnSpecificationsClickListener(listener: (Array<Specification>) -> Unit) {
        addToCartButton.setOnClickListener { onAddToCartClick(listener, it) }
    }

    // Listener setters and helpers of the ProductUi contract.

    private var onSpecificationsClickListener: (() -> Unit)? = null
    private var onCategoryClickListener: ((category: String) -> Unit)? = null
    private var onFavoriteClickListener: ((product: String, flag: Boolean) -> Unit)? = null

    override fun updateCartBadge(number: Int, isLoading: Boolean) = setProductNumber(number, isLoading)

    override fun getBinding(): ProductListView {
        return recyclerViewProducts
    }

    /**
     * Overload chosen for a no-argument listener. It only stores the callback and does not touch
     * the icon button.
     */
    override fun setOnSpecificationsClickListener(listener: () -> Unit) {
        onSpecificationsClickListener = listener
    }

    override fun setOnFavoriteClickListener(listener: (String, Boolean) -> Unit) {
        onFavoriteClickListener = listener
    }

    /**
     * hideProgress and showProgress only toggle the loading overlay.
     */
    override fun hideProgress() {
        hideLoading()
    }

    /**
     * Replaces onColorSelected, so this listener receives the id chosen in onColorChecked.
     */
    override fun setOnColorClickListener(listener: (selectedColor: String) -> Unit) {
        onColorSelected = listener
    }

    override fun showProgress() {
        showLoading()
    }

    override fun setOnElementsLoadedListener(listener: (List<Element>, Int) -> Unit) {
        // The listener gets the slides plus the page tapped.
        slidesListener = listener
    }

    override fun setOnCategoryClickListener(listener: (category: String) -> Unit) {
        onCategoryClickListener = listener
    }

    /**
     * Delegates to the array overload, replacing any icon-button click set earlier.
     */
    override fun setOnSpecificationSelectedListener(listener: (chosenSpecifications: Array<Specification>) -> Unit) {
        setOnSpecificationsClickListener(listener)
    }

    /**
     * Function object that ignores its argument, for places that need a (String) -> Unit.
     */
    object NoopStringConsumer : (String) -> Unit {
        override fun invoke(value: String) {

        }
    }

    /**
     * Function object that ignores both arguments, for places that need a (String, Boolean) ->
     * Unit.
     */
    object NoopProductIdFlagConsumer : (String, Boolean) -> Unit {
        override fun invoke(productId: String, isLoading: Boolean) {

        }
    }

    /**
     * Function object that ignores its RateAndComment argument.
     */
    object NoopItemConsumer : (RateAndComment) -> Unit {
        override fun invoke(item: RateAndComment) {

        }
    }

    // Toggles the specification list between its first eight rows and all rows
    class SpecificationListUpdater(private val product: Product, private val ui: ProductUiImpl) : (ListItem) -> Unit {
        /**
         * ShowAllItem submits the first eight rows plus a ShowLessItem, and needs at least eight
         * specifications for subList(0, 8). ShowLessItem submits every row plus a ShowAllItem.
         * Either way, the list is submitted only if the current adapter is a SpecificationAdapter.
         */
        override fun invoke(model: ListItem) {
            if (model == ShowAllItem) {
                val newList = ArrayList<ListItem>().also {
                    it.addAll(product.specifications.orEmpty().subList(0, 8).map { SpecificationItem(it) })
                    it.add(ShowLessItem)
                }
                (ui.specificationsList.adapter as? SpecificationAdapter)?.submit(newList)
            } else if (model == ShowLessItem) {
                val newList = ArrayList<ListItem>().also {
                    it.addAll(product.specifications.orEmpty().map { SpecificationItem(it) })
                    it.add(ShowAllItem)
                }
                (ui.specificationsList.adapter as? SpecificationAdapter)?.submit(newList)
            } else if (model is SpecificationItem) {
                // Specification rows need no action
            }
        }
    }

    /**
     * Records an income-button event through ShopAnalytics.instance only when the Boolean is true;
     * false does nothing.
     */
    class ProductAddToCartCallback(private val product: Product) : (Boolean) -> Unit {
        override fun invoke(isAdded: Boolean) {
            if (isAdded) {
                ShopAnalytics.instance.trackIncomeButtonClick(product)
            }
        }
    }

    private val emptyProductDataBlock: suspend CoroutineScope.() -> Unit = { }

    /**
     * Function object that ignores its Element argument.
     */
    object NoopElementConsumer : (Element) -> Unit {
        override fun invoke(element: Element) {

        }
    }
}
