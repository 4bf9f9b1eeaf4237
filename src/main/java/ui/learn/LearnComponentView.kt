/*
 * Builds a card-style learn item entirely in code and fills it from a LearnComponent. The property
 * initializers create each child view, and the init block nests them: a FrameLayout root holds a
 * MaterialCardView and a badge, and the card holds a vertical column (title, banner, description,
 * more button, statistics, action list, buttons row) plus a corner icon. bind runs after
 * construction and may be called again on the same instance. Each call clears the button and
 * action containers, sets visibility and text, and installs click listeners. Those listeners route
 * taps to the four constructor lambdas, tagging them with the component id or an empty string when
 * it is null. bindStatistics and bindLearnActions rebuild their own containers and are public, so
 * callers can also invoke them directly.
 */
package ui.learn

import analytics.FontUtils
import analytics.loadImageWithPlaceholder
import analytics.setAutoSizeText
import analytics.setHtmlText
import analytics.setVisibleIf
import analytics.toColorIntOrNull
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import contexts.ContextWrapperFactory
import dimens.UiDimens
import imageloader.ImageLoaders
import imagerequest.ImageRequest
import layoutparams.LayoutParamsFactory
import learndata.LearnData.LearnAction
import learndata.LearnData.LearnBanner
import learndata.LearnData.LearnComponent
import learndata.LearnData.LearnMoreAction
import learndata.LearnData.LearnStatistic
import sizes.LayoutSizes
import splitties.views.dsl.material.R
import themes.ThemeBuilder
import viewdsl.ViewDsl

/**
 * The four lambdas are the only way taps leave this view. actionClickListener gets a URL plus the
 * component id, markupClickListener gets the whole more action, videoClickListener gets the
 * banner's videoUrl, and imageClickListener gets the banner's imageUrl.
 */
class LearnComponentView(
    ctx: Context,
    private val actionClickListener: (url: String, actionId: String) -> Unit,
    private val markupClickListener: (action: LearnMoreAction, actionId: String) -> Unit,
    private val videoClickListener: (videoId: String) -> Unit,
    private val imageClickListener: (imageUrl: String) -> Unit
) : LearnView {

    /**
     * The LearnView interface exposes this context. bindLearnActions and bindStatistics also build
     * their rows from it, so those rows use the constructor context rather than a themed wrapper.
     */
    override val ctx: Context = ctx

    /**
     * Assigned exactly once in init. bind looks up the card and the new badge by id under this
     * root, which is safe because init always finishes inside the constructor.
     */
    override val root: View

    /**
     * The banner's videoUrl is forwarded unchanged as the video id. When it is null, the tap does
     * nothing.
     */
    private fun onVideoClick(banner: LearnBanner, view: View) {
        val id = banner.videoUrl
        id?.let { videoClickListener(id) }
    }

    /**
     * The banner's imageUrl is forwarded to imageClickListener. When it is null, the tap does
     * nothing.
     */
    private fun onImageClick(banner: LearnBanner, view: View) {
        val imageUrl = banner.imageUrl
        imageUrl?.let { imageClickListener(imageUrl) }
    }

    /**
     * Forwards the action URL together with the component id. orEmpty turns a null id into an
     * empty string, so the listener never receives null.
     */
    private fun onUrlActionClick(action: String, webLearn: LearnComponent, view: View) {
        actionClickListener(action, webLearn.id.orEmpty())
    }

    /**
     * Routes the secondary button exactly like the primary one, so both buttons reach
     * actionClickListener with the same argument shape.
     */
    private fun onSecondaryUrlActionClick(action: String, webLearn: LearnComponent, view: View) {
        actionClickListener(action, webLearn.id.orEmpty())
    }

    /**
     * When the more action's text is null or empty, it is treated as a plain link: its url goes to
     * actionClickListener, or nothing happens if url is also null. Any non-empty text sends the
     * whole action to markupClickListener instead. Example: text "" with url "u" calls
     * actionClickListener("u", id).
     */
    private fun onMoreActionClick(morePostAction: LearnMoreAction, webLearn: LearnComponent, view: View) {
        if (morePostAction.text.isNullOrEmpty()) {
            morePostAction.url?.let { actionClickListener(it, webLearn.id.orEmpty()) }
        }
        else
            markupClickListener(morePostAction, webLearn.id.orEmpty())
    }

    /**
     * A white 18sp title on a solid purple strip. The content column fixes its height at 56dp, so
     * long titles are limited by that height rather than growing the card.
     */
    private val titleView = ViewDsl.viewFactory(ctx).createView(TextView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        setTextColor(Color.WHITE)
        typeface = FontUtils.getTypeface(context)
        textSize = 18f
        setBackgroundColor(Color.parseColor("#9F5DC7"))
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        // The two setPadding calls combine. The first sets 16dp start/end padding, and the second
        // sets 8dp top padding while reusing the horizontal values. At density 2 that gives 32px
        // left and right and 16px top.
        val horizontalPadding = (context.resources.displayMetrics.density * 16).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        val topPadding = (context.resources.displayMetrics.density * 8).toInt()
        setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
        // Text sits at the start edge and is vertically centred within the fixed 56dp strip.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        bringToFront()
    }

    private val iconView = ViewDsl.viewFactory(ctx).createView(ImageView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
    }

    /**
     * Shows a placeholder drawable until bind loads the banner image. adjustViewBounds together
     * with the dimensionRatio constraint from bannerLayout keeps the image at the banner's aspect
     * ratio.
     */
    private val bannerView = ViewDsl.viewFactory(ctx).createView(ImageView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        adjustViewBounds = true
        setImageResource(2131231499)
    }

    /**
     * Overlay play icon. bind shows it only for video banners and makes it the tap target that
     * opens the video.
     */
    private val videoIconView = ViewDsl.viewFactory(ctx).createView(ImageView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        setImageResource(2131231351)
    }

    /**
     * Duration pill with white 12sp text. The 4dp corner radius is truncated to whole pixels and
     * then converted back to float, so at density 1.5 it becomes 6px.
     */
    private val durationView = ViewDsl.viewFactory(ctx).createView(TextView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        background = GradientDrawable().apply {
            setCornerRadius((context.resources.displayMetrics.density * 4).toInt().toFloat())
            setColor(Color.parseColor("#66000000"))
        }
        textSize = 12f
        k_2.c(this)
        val horizontalPadding = (context.resources.displayMetrics.density * 4).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        setTextColor(Color.WHITE)
    }

    /**
     * This ConstraintLayout is forced to left-to-right, while the root and card are right-to-left.
     * Inside it, start therefore means the left edge, which places the duration pill at the
     * top-left corner.
     */
    private val bannerLayout = ConstraintLayout(ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        // The banner starts with a 16:9 ratio. bind replaces the ratio for every bound banner,
        // either with the banner's custom ratio or back to 16:9.
        addView(bannerView, LayoutParamsFactory.createConstraintParams(
            this,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            dimensionRatio = "16:9"
            validate()
        })
        // A 42dp square. Constraining it to all four parent edges centres it over the banner.
        val videoIconSize = (context.resources.displayMetrics.density * 42).toInt()
        addView(videoIconView, LayoutParamsFactory.createConstraintParams(
            this,
            videoIconSize,
            (42 * context.resources.displayMetrics.density).toInt()
        ).apply {
            // Centered in the banner
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            // Reading marginEnd and marginStart before setting each constraint, then writing them
            // back, keeps the existing margins unchanged while the anchors are added.
            val savedMarginEnd = marginEnd
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = savedMarginEnd
            val savedMarginStart = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = savedMarginStart
            validate()
        })
        addView(durationView, LayoutParamsFactory.createConstraintParams(
            this,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 8dp margins on every side. Because only the start and top constraints are set, the
            // pill hugs the top-left corner with an 8dp inset.
            val margin = (context.resources.displayMetrics.density * 8).toInt()
            leftMargin = margin
            topMargin = margin
            rightMargin = margin
            bottomMargin = margin
            val savedMarginStart = marginStart
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = savedMarginStart
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            validate()
        })
    }

    /**
     * 12sp body text, which bind fills from HTML. Inter-word justification exists only on API 29
     * (Q) and above, so older devices keep the default alignment.
     */
    private val descriptionView = ViewDsl.viewFactory(ctx).createView(TextView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        setTextColor(ColorResolver.color(context, 2131099797))
        k_2.c(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
        textSize = 12f
    }

    /**
     * The themed context wrapper lets the MaterialButton style attribute resolve. The icon is
     * drawn after the text, and tinting is cleared so the icon drawable keeps its own colours.
     */
    private val moreButton = MaterialButton(
        ViewDsl.wrapCtxIfNeeded(ContextWrapperFactory.wrap(ThemeBuilder(ctx).build()), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon
    ).apply {
        id = View.NO_ID
        id = View.NO_ID
        includeFontPadding = false
        iconTintMode = null
        iconTint = null
        typeface = ResourcesCompat.getFont(context, 2131296271)
        textSize = 14f
        setText(2131952774)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        setTextColor(ColorResolver.color(context, 2131099880))
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        iconSize = (context.resources.displayMetrics.density * 24).toInt()
        iconPadding = (context.resources.displayMetrics.density * 8).toInt()
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099881)
        setIconResource(2131231519)
        // Corner radius and height both come from the same dimension resource, so changing that
        // resource resizes both.
        cornerRadius = ctx.resources.getDimension(2131165281).toInt()
        setHeight(context.resources.getDimension(2131165281).toInt())
        // ColorStateList picks the first state set that matches. The enabled colour therefore
        // applies while the button is enabled, and the second colour applies otherwise.
        backgroundTintList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(ContextCompat.getColor(context, 2131100776), ContextCompat.getColor(context, 2131099823))
        )
        // This later assignment replaces the 24dp set above, so the icon actually renders at 20dp.
        // The 8dp icon padding is the same in both places.
        iconSize = (context.resources.displayMetrics.density * 20).toInt()
        iconPadding = (context.resources.displayMetrics.density * 8).toInt()
        iconTint = null
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setMinEms(0)
        minWidth = 0
        minHeight = 0
        // Clearing minWidth and minHeight and then setting a 32dp minimum height lets the button
        // shrink to its content down to that floor.
        minimumHeight = (context.resources.displayMetrics.density * 32).toInt()
        insetBottom = 0
        insetTop = 0
        // The density factor is zero here, so the horizontal padding ends at 0px and the text
        // width alone sizes the button.
        val horizontalPadding = (context.resources.displayMetrics.density * 0).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        offsetLeftAndRight((0 * context.resources.displayMetrics.density).toInt())
        offsetTopAndBottom(0)
    }
    /**
     * The secondary row button uses 14sp text with auto-sizing. bind may replace its background
     * with setBackgroundColor when the data supplies a colour, which overrides this tint list.
     */
    private val secondaryActionButton = MaterialButton(
        ViewDsl.wrapCtxIfNeeded(ContextWrapperFactory.wrap(ThemeBuilder(ctx).build()), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(ColorResolver.color(context, 2131099926))
        typeface = ResourcesCompat.getFont(context, 2131296263)
        textSize = 14f
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099896)
        cornerRadius = ctx.resources.getDimension(2131165281).toInt()
        setHeight(context.resources.getDimension(2131165281).toInt())
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, 2131099895),
                ContextCompat.getColor(context, 2131099823)
            )
        )
        setAutoSizeText(14)
    }

    /**
     * The primary row button uses 12sp text with auto-sizing. bind may change its text colour, URL
     * listener and text when the component is stacked.
     */
    private val actionButton = MaterialButton(
        ViewDsl.wrapCtxIfNeeded(ContextWrapperFactory.wrap(ThemeBuilder(ctx).build()), 0),
        null,
        R.attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(ColorResolver.color(context, 2131099797))
        typeface = ResourcesCompat.getFont(context, 2131296263)
        textSize = 12f
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099896)
        cornerRadius = ctx.resources.getDimension(2131165281).toInt()
        setHeight(context.resources.getDimension(2131165281).toInt())
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                ContextCompat.getColor(context, 2131100776),
                ContextCompat.getColor(context, 2131099823)
            )
        )
        setAutoSizeText(12)
    }

    /**
     * A horizontal LinearLayout in right-to-left direction, so children are laid out from the
     * right. actionButton is added first and lands on the right, and secondaryActionButton lands
     * to its left.
     */
    private val buttonsLayout = LinearLayout(ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Vertical container that bindStatistics clears and refills.
     */
    private val statisticsLayout = LinearLayout(ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Vertical container that bind clears on every call and bindLearnActions refills.
     */
    private val actionListLayout = LinearLayout(ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. Every child view
     * field above therefore already exists when this block nests them into the hierarchy.
     */
    init {
        root = FrameLayout(ViewDsl.wrapCtxIfNeeded(this.ctx, 0)).apply {
            id = View.NO_ID
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // This is the card that bind later finds by id to adjust its top margin. The NO_ID
            // assignment is overwritten by the fixed id on the next line.
            val card = ViewDsl.viewFactory(context).createView(MaterialCardView::class.java, ViewDsl.wrapCtxIfNeeded(context, 0)).apply {
                id = View.NO_ID
                // R.id.card
                id = 2131362178
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                // The 10dp radius is truncated to whole pixels before becoming a float.
                radius = (10 * context.resources.displayMetrics.density).toInt().toFloat()
                cardElevation = 0f
                setStrokeColor(ColorStateList.valueOf(Color.parseColor("#999F5DC7")))
                strokeWidth = (3 * context.resources.displayMetrics.density).toInt()
                setCardBackgroundColor(Color.WHITE)
                val content = LinearLayout(ViewDsl.wrapCtxIfNeeded(context, 0)).apply {
                    id = View.NO_ID
                    orientation = LinearLayout.VERTICAL
                    // Children are added top to bottom in display order, and each later section
                    // sets its own top margin to space itself from the previous one.
                    addView(titleView, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (56 * context.resources.displayMetrics.density).toInt()
                    ))
                    // The banner gets 20dp above it and 19dp on each side. rightMargin copies
                    // leftMargin, so the two sides stay equal if the value changes.
                    addView(bannerLayout, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (20 * context.resources.displayMetrics.density).toInt()
                        leftMargin = (context.resources.displayMetrics.density * 19).toInt()
                        rightMargin = leftMargin
                    })
                    addView(descriptionView, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (context.resources.displayMetrics.density * 8).toInt()
                        leftMargin = (context.resources.displayMetrics.density * 19).toInt()
                        rightMargin = leftMargin
                    })
                    // Gravity.END resolves against the column's layout direction. The column
                    // inherits the card's right-to-left direction, so END places the button at the
                    // left edge.
                    addView(moreButton, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END
                        topMargin = (context.resources.displayMetrics.density * 8).toInt()
                    })
                    addView(statisticsLayout, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = (19 * context.resources.displayMetrics.density).toInt()
                        rightMargin = leftMargin
                        topMargin = (context.resources.displayMetrics.density * 16).toInt()
                    })

                    // The action list uses 15dp side margins, slightly narrower than the 19dp used
                    // by the banner, description and statistics.
                    addView(actionListLayout, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = (context.resources.displayMetrics.density * 15).toInt()
                        rightMargin = leftMargin
                        topMargin = (context.resources.displayMetrics.density * 16).toInt()
                    })

                    // The buttons row is last and is the only section with a bottom margin (16dp),
                    // which sets the card's bottom spacing.
                    addView(buttonsLayout, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = (context.resources.displayMetrics.density * 16).toInt()
                        rightMargin = leftMargin
                        topMargin = (24 * context.resources.displayMetrics.density).toInt()
                        bottomMargin = (16 * context.resources.displayMetrics.density).toInt()
                    })
                }
                val contentWidth = LayoutSizes.fullSize()
                val contentHeight = LayoutSizes.fullSize()
                addView(content, FrameLayout.LayoutParams(contentWidth, contentHeight).apply {
                    // Unspecified gravity
                    gravity = -1
                })
                // The 48dp icon is added after the content, so the FrameLayout draws it on top of
                // the column. It sits at the top-end corner, 8dp from the end and 4dp from the
                // top.
                val iconSize = (context.resources.displayMetrics.density * 48).toInt()
                addView(iconView, FrameLayout.LayoutParams(
                    iconSize,
                    (48 * context.resources.displayMetrics.density).toInt()
                ).apply {
                    gravity = Gravity.TOP or Gravity.END
                    marginEnd = (8 * context.resources.displayMetrics.density).toInt()
                    topMargin = (4 * context.resources.displayMetrics.density).toInt()
                })
            }
            // The 15dp top margin leaves room for the badge above the card. bind resets it to 15dp
            // or 0 depending on isNew.
            addView(card, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP
                topMargin = (15 * context.resources.displayMetrics.density).toInt()
            })
            // The badge gets a fixed id so bind can toggle its visibility. Gravity.START in the
            // right-to-left root resolves to the right edge, so the 64x32dp badge sits at the
            // top-right.
            val newBadge = FontProvider.newBadge(context)
            // R.id.new_badge
            newBadge.id = 2131362850
            addView(newBadge, FrameLayout.LayoutParams(
                (64 * context.resources.displayMetrics.density).toInt(),
                (32 * context.resources.displayMetrics.density).toInt()
            ).apply {
                this.gravity = Gravity.START or Gravity.TOP
            })
        }
    }

    /**
     * Both dynamic containers are emptied first. Without this, repeated binds on the same instance
     * would append duplicate buttons and action rows.
     */
    override fun bind(learnComponent: LearnComponent) {
        buttonsLayout.removeAllViews()
        actionListLayout.removeAllViews()
        learnComponent.title?.let {
            titleView.text = it
        }
        learnComponent.description?.let {
            descriptionView.setHtmlText(it)
        }

        // R.id.new_badge
        root.findViewById<View>(2131362850).setVisibleIf(learnComponent.isNew)
        // R.id.card
        root.findViewById<MaterialCardView>(2131362178).apply {
            updateLayoutParams<FrameLayout.LayoutParams> {
                // When the badge is visible, the card keeps 15dp of space above it. When the badge
                // is hidden, the card moves up to the top edge.
                topMargin = UiDimens.dp(this@LearnComponentView, if (learnComponent.isNew) 15 else 0)
            }
        }
        // The banner container's visibility follows hasBanner alone, independent of whether banner
        // data is present.
        bannerLayout.setVisibleIf(learnComponent.hasBanner)

        // One of two drawable resources is chosen by icon.isFilled. A null icon falls back to the
        // same resource as the non-filled case. Either way, the image loader queues the load into
        // iconView.
        learnComponent.icon?.let { icon ->
            val resourceId = if (icon.isFilled) 2131231667 else 2131231731
            ImageLoaders.get(iconView.context).enqueue(
                ImageRequest.Builder(iconView.context).data(resourceId).target(iconView).build()
            )
        } ?: ImageLoaders.get(iconView.context).enqueue(
            ImageRequest.Builder(iconView.context).data(2131231731).target(iconView).build()
        )


        // For a video banner, the play icon and duration pill are shown, and tapping the icon
        // opens the video.
        learnComponent.banner?.let { bannerData ->
            videoIconView.setVisibleIf(bannerData.isVideo)
            videoIconView.setOnClickListener { onVideoClick(bannerData, it) }

            durationView.setVisibleIf(bannerData.isVideo)
            durationView.text = bannerData.durationText

            bannerData.imageUrl?.let { href ->
                bannerView.loadImageWithPlaceholder(imageUrl = href, radiusOfCorner = UiDimens.dp(this, 10))
            }

            // A non-video banner opens its image when tapped. A video banner gets the no-op
            // listener instead, which replaces any image listener left on this reused view by an
            // earlier bind.
            if (!bannerData.isVideo) {
                bannerView.setOnClickListener { onImageClick(bannerData, it) }
            } else {
                bannerView.setOnClickListener { onNoOpClick(it) }
            }

            // A custom ratio such as "4:3" comes from the data. Otherwise the ratio is reset to
            // 16:9, so a custom ratio from a previous bind does not carry over.
            if (bannerData.hasCustomRatio) {
                bannerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    dimensionRatio = bannerData.ratio
                }
            } else {
                bannerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    dimensionRatio = "16:9"
                }
            }
        }

        // Visibility follows hasMore, but the click listener is only installed when moreAction is
        // non-null.
        moreButton.setVisibleIf(learnComponent.hasMore)
        learnComponent.moreAction?.let { moreButtonData ->
            moreButton.setOnClickListener { onMoreActionClick(moreButtonData, learnComponent, it) }
        }


        // Statistics rows are rebuilt only when the list has at least one entry.
        learnComponent.statistics?.let { statistics ->
            if (statistics.isNotEmpty()) {
                bindStatistics(statistics)
            }
        }

        // Each action row's divider flag is true only when the component is stacked or has two
        // buttons.
        learnComponent.actions?.let { actionData ->
            if (actionData.isNotEmpty()) {
                bindLearnActions(
                    actionData,
                    learnComponent.id.orEmpty(),
                    hasBottomDivider = learnComponent.isStacked || learnComponent.hasTwoButtons
                )
            }
        }


        // The primary button joins the row only when isStacked. A width of 0 with weight 1 makes
        // it share the row equally with the secondary button.
        learnComponent.primaryButton?.let { primaryButton ->
            if (learnComponent.isStacked) {
                primaryButton.url?.let { action ->
                    actionButton.setOnClickListener { onUrlActionClick(action, learnComponent, it) }
                }

                // The colour string goes through toColorIntOrNull. A null or unparseable value
                // leaves the button's current text colour unchanged.
                primaryButton.color?.toColorIntOrNull()?.let {
                    actionButton.setTextColor(it)
                }

                primaryButton.text?.let {
                    actionButton.text = it
                }

                // When both buttons are present, this 4dp marginEnd and the secondary button's 4dp
                // marginStart face each other. Together they leave an 8dp gap, and each button
                // takes half of the remaining width.
                buttonsLayout.addView(actionButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                    if(learnComponent.hasTwoButtons)
                        marginEnd = UiDimens.dp(this@LearnComponentView, 4)
                })
            } else {
                buttonsLayout.removeView(actionButton)
            }
        }

        // The secondary button joins the row only when hasTwoButtons.
        learnComponent.secondaryButton?.let { secondaryButton ->
            if (learnComponent.hasTwoButtons) {
                secondaryButton.url?.let { action ->
                    secondaryActionButton.setOnClickListener {
                        onSecondaryUrlActionClick(
                            action,
                            learnComponent,
                            it
                        )
                    }
                }

                // Unlike the primary button, the parsed colour here becomes the background rather
                // than the text colour.
                secondaryButton.color?.toColorIntOrNull()?.let {
                    secondaryActionButton.setBackgroundColor(it)
                }

                secondaryButton.text?.let {
                    secondaryActionButton.text = it
                }
                buttonsLayout.addView(
                    secondaryActionButton,
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                        if (learnComponent.isStacked) marginStart = UiDimens.dp(this@LearnComponentView, 4)
                    })
            } else {
                buttonsLayout.removeView(secondaryActionButton)
            }
        }
    }

    /**
     * The list is cleared and then one row is built per action, each with a 16dp top margin.
     * Tapping a row sends its URL with learnId. Only the last row can get a divider: with three
     * actions and hasBottomDivider true, only index 2 gets one.
     */
    fun bindLearnActions(learnActionData: List<LearnAction>, learnId: String, hasBottomDivider: Boolean) {
        actionListLayout.removeAllViews()
        learnActionData.forEachIndexed { index, learnAction ->
            val itemView = FontProvider.learnAction(ctx, learnAction, true, hasBottomDivider && index == learnActionData.lastIndex) { url ->
                actionClickListener.invoke(url, learnId)
            }
            actionListLayout.addView(itemView, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = UiDimens.dp(this@LearnComponentView, 16)
            })
        }
    }

    /**
     * The first entry is preceded by a full-width 1dp image separator. Each row is 40dp tall, with
     * a 16dp top margin for the first row and 10dp for later rows. Example: three statistics give
     * a separator followed by rows with margins 16, 10 and 10.
     */
    fun bindStatistics(statistics: List<LearnStatistic>) {
        statisticsLayout.removeAllViews()
        if(statistics.isNotEmpty()) {
            statistics.forEachIndexed { index, data ->
                if(index == 0) {
                    statisticsLayout.addView(
                        ViewDsl.viewFactory(ctx).createView(ImageView::class.java, ViewDsl.wrapCtxIfNeeded(ctx, 0)).apply {
                            id = View.NO_ID
                            setImageResource(2131230995)
                            scaleType = ImageView.ScaleType.FIT_XY
                        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiDimens.dp(this, 1))
                    )
                    statisticsLayout.addView(FontProvider.statistic(ctx, data).root,
                        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiDimens.dp(this, 40)).apply {
                            topMargin = UiDimens.dp(this@LearnComponentView, 16)
                        })

                } else {
                    statisticsLayout.addView(
                        FontProvider.statistic(ctx, data).root,
                        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiDimens.dp(this, 40)).apply {
                            topMargin = UiDimens.dp(this@LearnComponentView, 10)
                        })
                }
            }
        }
    }

    /**
     * Does nothing. bind installs it on video banners so that tapping the image itself triggers no
     * callback.
     */
    private fun onNoOpClick(view: View?) {

    }

}
