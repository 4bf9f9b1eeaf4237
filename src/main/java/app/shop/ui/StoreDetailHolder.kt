/*
 * Builds in code a scrolling store-detail screen for charity stores. From top to bottom it shows a
 * banner, income info, the store icon, title and category, and a collapsible description. Below
 * those come an info block with a filter button and a looping animation, then a product list and
 * an amount input with price chips. A submit section stays pinned under the scroll area. Views are
 * property initializers that run in declaration order, and root assembles them, so every view root
 * adds must be declared above it. bindStore fills the header from a Store, and the toggle row
 * flips expanded and calls updateExpanded to collapse or expand the description.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.getString2
import analytics.loadRoundedImage
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import analytics.startRotation
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Build
import android.text.InputType
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import banner.BannerView
import banner.createBannerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.button.MaterialButton
import com.irankish.mpg.core.R
import dimens.dpToPx
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.PriceChipGroup
import ir.mimelin.android.widget.StoreDetailView
import shop.dto.ProductCategory
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.verticalGuideline
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import ui.shopproducts.ProductListView
import ui.shopproducts.createProductList

/**
 * The three callbacks are not stored; they are only handed to createProductList when productList
 * is built.
 */
class StoreDetailHolder(
  override val ctx: Context,
  onProductClickListener: (Product) -> Unit,
  onMoreClickListener: (title: String, cat: String, sort: Int, orderType: Int) -> Unit,
  onCartNumberChangeListener: (id: String, isIncrease: Boolean) -> Unit,
) : StoreSectionView {

  /**
   * Starts hidden; bindStore shows it only when the store's banner string is non-blank after
   * trimming.
   */
  val elementBinding: BannerView = ctx.createBannerView { }.apply { root.setGone() }
  private val iconView = ctx.imageView()
  /**
   * The 50dp box comes from root's layout params; the 35dp icon is centred inside it over the
   * bordered background.
   */
  private val iconContainer = FrameLayout(ctx).apply {
    id = View.NO_ID
    setBackgroundResource(R.drawable.round_border_probability)
    addView(iconView, FrameLayout.LayoutParams(dip(35), dip(35)).apply { gravity = Gravity.CENTER })
  }

  /**
   * Filled by bindStore with DetailType.Store on each bind.
   */
  private val incomeInfo = StoreDetailView.IncomeInfo(ctx)

  private val titleLabel = ctx.textView {
    textSize = 14f
    typeface = FontUtils.regular(ctx)
    setTextColor(color(R.color.textPrimary))
  }

  private val categoryView = ctx.textView {
    textSize = 10f
    typeface = FontUtils.regular(ctx)
    setTextColor(color(R.color.square_dark))
  }

  private val descriptionView = ctx.textView {
    textSize = 12f
    typeface = FontUtils.medium(ctx)
    setTextColor(color(R.color.textPrimary))
  }

  /**
   * Starts gone; bindStore makes it visible only for descriptions of 500 characters or more, and
   * updateExpanded swaps its text.
   */
  private val toggleLabel = ctx.textView {
    setGone()
    textSize = 10f
    typeface = FontUtils.regular(ctx)
    setTextColor(color(R.color.dominantPrimary))
    text = ctx.getString(R.string.more)
  }

  /**
   * Starts gone together with toggleLabel; updateExpanded animates its rotation on every toggle.
   */
  private val toggleArrow = ctx.imageView {
    setGone()
    setImageResource(R.drawable.ic_chevron_down_primary)
  }

  // Dashed divider line
  private val divider = ctx.view<View> {
    // The stroke is dashed as 4dp on and 5dp off with phase 0; its 1dp height comes from the
    // layout params in root.
    background = ShapeDrawable(RectShape()).apply {
      paint.color = Color.parseColor("#D9D9D9")
      paint.style = Paint.Style.STROKE
      paint.pathEffect = DashPathEffect(floatArrayOf(dp(4), dp(5)), 0f)
    }
  }

  private val tagView = ctx.textView {
    text = getString2(R.string.charity_completes_the_business)
    textSize = 12f
    typeface = FontUtils.regular(ctx)
    setTextColor(color(R.color.textPrimary))
    gravity = Gravity.CENTER_VERTICAL
    setCompoundDrawablesWithIntrinsicBounds(
      null,
      null,
      ContextCompat.getDrawable(ctx, R.drawable.av_color_4c696565_24dp),
      null
    )
    compoundDrawablePadding = dip(12)
  }

  /**
   * The tint list is matched top-down, so an enabled button gets the first colour and a disabled
   * one the second. The button is added to infoSection, so it has to be declared before
   * infoSection.
   */
  override val filterButton: MaterialButton = run {
    val radius = dpToPx(6)
    MaterialComponentsStyles(ctx).button.unelevated {
      id = View.NO_ID
      includeFontPadding = false
      setTextColor(color(2131099926))
      typeface = ResourcesCompat.getFont(context, 2131296261)
      textSize = 10f
      setText(2131952467)
      insetBottom = 0
      insetTop = 0
      setRippleColorResource(2131099896)
      cornerRadius = radius
      setHeight(context.resources.getDimension(2131165281).toInt())
      backgroundTintList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
        intArrayOf(
          ContextCompat.getColor(context, 2131099901),
          ContextCompat.getColor(context, 2131099823)
        )
      )
    }
  }

  private val loadingAnimation = ctx.view<LottieAnimationView> {
    setAnimation(R.raw.av_animation_loading)
    // INFINITE makes the animation loop instead of playing once.
    repeatCount = LottieDrawable.INFINITE
    u()
  }

  /**
   * The vertical guideline at 40% of the width splits the block. The info text, link and filter
   * button sit between the start edge and the guideline, and the animation fills the rest. RTL
   * direction makes the start edge the right side.
   */
  private val infoSection = ConstraintLayout(ctx).apply {
    id = View.NO_ID

    val guideline = verticalGuideline(percent = .4f)

    layoutDirection = View.LAYOUT_DIRECTION_RTL
    bringToFront()

    val infoText = textView {
      text = context.getString(R.string.title_missing_error)
      textSize = 12f
      typeface = FontUtils.bold(ctx)
      setTextColor(color(R.color.dominantSecondary))
      // Equal min and max lines of 2 keep the text two lines tall even when it is short, so the
      // link below does not move.
      maxLines = 2
      minLines = 2

      val api = Build.VERSION.SDK_INT

      // justificationMode exists only from API 26; older devices keep default alignment.
      if (api >= Build.VERSION_CODES.O) {
        justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
      }
    }

    val linkLabel = textView {
      text = context.getString(2131951948)
      textSize = 14f
      typeface = FontUtils.bold(ctx)
      setTextColor(Color.parseColor("#00AFDB"))
      // The icon is tinted with the same colour as the text; if getDrawable returns null, the
      // label simply has no icon.
      val icon = ContextCompat.getDrawable(ctx, R.drawable.ic_chevron_down_primary)?.apply {
        setTint(Color.parseColor("#00AFDB"))
      }
      setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
      compoundDrawablePadding = dip(4)
    }

    addView(tagView, lParams(WRAP_CONTENT, WRAP_CONTENT) {
      topOfParent(dip(20))
      startOfParent(dip(10))
    })

    // The dotted strip spans the full width 20dp below tagView and is also tied to the parent's
    // bottom.
    addView(FrameLayout(context).apply {
      id = View.NO_ID
      val drawable = ContextCompat.getDrawable(context, R.drawable.dotted_shape_horizontal)
      // The background is set only when the drawable resolves.
      if (drawable != null) {
        background = drawable
      }
    }, lParams(MATCH_PARENT, WRAP_CONTENT) {
      topToBottomOf(tagView, dip(20))
      startOfParent()
      endOfParent()
      bottomOfParent()
    })

    // A width of 0 with start and end constraints stretches the text from its 16dp start margin to
    // the guideline.
    addView(infoText, lParams(0, WRAP_CONTENT) {
      topToBottomOf(tagView, dip(32))
      startOfParent(dip(16))
      endToStartOf(guideline)
    })

    addView(linkLabel, lParams(WRAP_CONTENT, WRAP_CONTENT) {
      topToBottomOf(infoText, dip(4))
      startOfParent(dip(16))
    })

    // Width 0 between the start margin and the guideline, fixed at 32dp tall, and 12dp above the
    // block's bottom.
    addView(filterButton, lParams(0, dip(32)) {
      bottomOfParent(dip(12))
      startOfParent(dip(16))
      endToStartOf(guideline)
    })

    // A size of 0×0 lets the constraints decide it: the animation spans from the guideline to the
    // parent's end.
    addView(loadingAnimation, lParams(0, 0) {
      endOfParent()
      startToEndOf(guideline)
      bottomOfParent()
      topOfParent(dip(-32))
      bottomOfParent(dip(-48))
    })

  }

  /**
   * The adapter lambda passes its four arguments in order to onMoreClickListener and turns a null
   * third or fourth value into 0. The list starts hidden.
   */
  override val productList: ProductListView = ctx.createProductList(
    ProductCategory.CHARITY,
    onProductClickListener,
    { query, title, color, colorDark -> onMoreClickListener(query, title, color ?: 0, colorDark ?: 0) },
    onCartNumberChangeListener
  ).apply { root.setGone() }

  private val filterLabel = ctx.textView {
    textSize = 12f
    typeface = FontUtils.regular(ctx)
    setTextColor(Color.parseColor("#212121"))
    text = getString2(R.string.filter_list)
    setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ctx, R.drawable.ic_filter), null)
    compoundDrawablePadding = dip(10)
  }

  /**
   * Starts gone. Horizontal padding is set to 10dp while the existing top and bottom padding is
   * kept.
   */
  override val titleView: TextView = ctx.textView {
    text = ctx.getString(R.string.enter_your_desired_charity_amount)
    textSize = 9f
    typeface = FontUtils.light(ctx)
    setTextColor(Color.parseColor("#5F5F5F"))
    setBackgroundResource(R.drawable.background_blue_6dp)
    gravity = Gravity.CENTER
    ctx.dip(10).let {
      setPadding(it, paddingTop, it, paddingBottom)
    }
    setGone()
  }

  /**
   * Numeric input type brings up the number keyboard, and setPriceInputFormat applies the widget's
   * price formatting.
   */
  override val searchInput: CustomEditText = CustomEditText(ctx).apply {
    setTitle(getString2(R.string.title_set_charity_amount))
    setPriceInputFormat()
    inputType = InputType.TYPE_CLASS_NUMBER
  }

  /**
   * isSelectionRequired stops the user from unchecking the last checked chip, so the group never
   * ends up with none selected.
   */
  override val chipGroup: PriceChipGroup = PriceChipGroup(ctx).apply { isSelectionRequired = true }

  /**
   * Corner radius and height read the same dimension resource. The button starts disabled, so it
   * shows the second, disabled tint until some caller enables it.
   */
  override val submitButton: MaterialButton = run {
    val radius = ctx.resources.getDimension(2131165281).toInt()
    MaterialComponentsStyles(ctx).button.unelevated {
      id = View.NO_ID
      includeFontPadding = false
      setTextColor(color(2131099926))
      typeface = ResourcesCompat.getFont(context, 2131296263)
      textSize = 14f
      setText(R.string.apply_filter)
      insetBottom = 0
      insetTop = 0
      setRippleColorResource(2131099896)
      cornerRadius = radius
      setHeight(context.resources.getDimension(2131165281).toInt())
      backgroundTintList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
        intArrayOf(
          ContextCompat.getColor(context, R.color.dominantPrimary),
          ContextCompat.getColor(context, 2131099823)
        )
      )
      isEnabled = false
    }
  }

  /**
   * Declared before root because root anchors the scroll view's bottom to this section.
   */
  val sectionLayout = LinearLayout(ctx).apply {
    id = View.NO_ID
    orientation = LinearLayout.VERTICAL
    setBackgroundColor(Color.parseColor("#F2FCFF"))
    addView(submitButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
      val sideMargin = dip(16)
      topMargin = dip(24)
      marginStart = sideMargin
      marginEnd = sideMargin
      bottomMargin = dip(20)
    })
  }

  /**
   * All scrolling content goes into one vertical LinearLayout, which is wrapped in a ScrollView.
   * sectionLayout is pinned to the bottom, so the submit button stays visible while the content
   * above it scrolls.
   */
  override val root: ConstraintLayout = ConstraintLayout(ctx).apply {
    id = View.NO_ID
    layoutDirection = View.LAYOUT_DIRECTION_RTL
    setBackgroundColor(color(R.color.G98))
    LinearLayout(context).apply {
      id = View.NO_ID
      orientation = LinearLayout.VERTICAL
      addView(elementBinding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
      addView(incomeInfo, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

      // The icon sits at the start; title and category sit 18dp to its end, and the description
      // spans the full width 26dp below the category.
      addView(ConstraintLayout(context).apply {
        id = View.NO_ID
        addView(iconContainer, lParams(dip(50), dip(50)) {
          topOfParent()
          startOfParent(dip(16))
        })
        addView(titleLabel, lParams(WRAP_CONTENT, WRAP_CONTENT) {
          startToEndOf(iconContainer, dip(18))
          topOfParent()
        })
        addView(categoryView, lParams(WRAP_CONTENT, WRAP_CONTENT) {
          topToBottomOf(titleLabel, dip(6))
          startToEndOf(iconContainer, dip(18))
        })
        addView(descriptionView, lParams(0, WRAP_CONTENT) {
          topToBottomOf(categoryView, dip(26))
          startOfParent(dip(16))
          endOfParent(dip(16))
        })
      }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dip(20) })

      // The whole row takes the click, not only the label or the arrow.
      addView(LinearLayout(context).apply {
        id = View.NO_ID
        // Handles click on "show more" part
        setOnClickListener {
          // expanded is flipped before updateExpanded is called, so the label text and line limit
          // follow the new state. Clicks only come after construction, so the later-declared field
          // is already initialised by then.
          expanded = !expanded
          updateExpanded(expanded)
        }
        addView(toggleLabel, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        addView(toggleArrow, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
          marginStart = dip(8)
          gravity = Gravity.CENTER_VERTICAL
        })
      }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginStart = dip(16) })

      addView(divider, LinearLayout.LayoutParams(MATCH_PARENT, dip(1)).apply { topMargin = dip(16) })

      addView(infoSection, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
        topMargin = dip(10)
        val sideMargin = dip(16)
        leftMargin = sideMargin
        rightMargin = sideMargin
      })

      addView(titleView, LinearLayout.LayoutParams(MATCH_PARENT, dip(40)).apply {
        topMargin = dip(24)
        val sideMargin = dip(16)
        leftMargin = sideMargin
        rightMargin = sideMargin
      })

      addView(productList.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
        topMargin = dip(20)
      })

      addView(LinearLayout(context).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        addView(filterLabel, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
          topMargin = dip(32)
          marginStart = dip(26)
        })
        addView(searchInput, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          topMargin = dip(20)
          marginStart = dip(16)
          marginEnd = dip(16)
        })
        addView(chipGroup, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          topMargin = dip(16)
          marginStart = dip(26)
          marginEnd = dip(26)
        })
      }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }.let { content ->
      addView(ScrollView(content.context).apply {
        id = View.NO_ID
        addView(content, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
          gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
        // With clipToPadding off and 24dp of bottom padding, the end of the content can scroll
        // past a gap above the submit section instead of being cut at the padding.
        clipToPadding = false
        setPadding(paddingLeft, paddingTop, paddingRight, dip(24))
        // This overrides the NO_ID set above, so the final id is R.id.scroll_view.
        id = R.id.scroll_view

        isVerticalScrollBarEnabled = false
        scrollBarSize = 0
        isHorizontalScrollBarEnabled = false
      }, lParams(MATCH_PARENT, 0) {
        topOfParent()
        startOfParent()
        endOfParent()
        bottomToTopOf(sectionLayout)
      })
    }
    addView(sectionLayout, lParams(MATCH_PARENT, WRAP_CONTENT) {
      startOfParent()
      endOfParent()
      bottomOfParent()
    })

  }

  /**
   * Starts collapsed; only the toggle row's click changes it.
   */
  private var expanded = false
  /**
   * A description of 500 or more characters shows the toggle and clamps the text to 8 ellipsized
   * lines. A shorter description only sets the text and leaves the toggle as it was, and a null
   * description leaves the text unchanged. A null category becomes empty text. For the banner, a
   * string such as "  " trims to empty, so it is not shown and its root is gone. A null banner
   * also hides it.
   */
  override fun bindStore(data: Store) {
    incomeInfo.setData(data, StoreDetailView.DetailType.Store)

    titleLabel.text = data.title
    data.icon?.let { iconView.loadRoundedImage(it) }

    data.description?.let {
      if (it.length >= 500) {
        toggleLabel.setVisible()
        toggleArrow.setVisible()
        descriptionView.maxLines = 8
        descriptionView.ellipsize = TextUtils.TruncateAt.END
      }
      descriptionView.text = it
    }

    categoryView.text = data.persianCategory ?: ""

    data.banner?.let { urls ->
      if (urls.trim().isNotEmpty()) {
        elementBinding.showBanner(false, urls, Element())
      }
      elementBinding.root.setVisibleIf(urls.trim().isNotEmpty())
    } ?: elementBinding.root.setGone()

  }

  /**
   * The angle only grows, by 180 on each call: 0→180, then 180→360, and so on. Each animation
   * therefore starts from where the last one ended and always turns the same way.
   */
  private var rotation = 0f
  private var previousRotation = 0f
  /**
   * The arrow turns over 500ms on every call, whatever isExpand is. Expanding clears the ellipsis
   * before lifting the line limit, and collapsing sets 8 lines before adding the ellipsis.
   */
  fun updateExpanded(isExpand: Boolean) {
    previousRotation = rotation
    rotation += 180f
    toggleArrow.startRotation(previousRotation, rotation, 500L)

    if (isExpand) {
      toggleLabel.text = ctx.getString(R.string.show_less)
      descriptionView.ellipsize = null
      descriptionView.maxLines = Integer.MAX_VALUE
    } else {
      toggleLabel.text = ctx.getString(R.string.more)
      descriptionView.maxLines = 8
      descriptionView.ellipsize = TextUtils.TruncateAt.END // only supported when the max lines is defined
    }
  }
}
