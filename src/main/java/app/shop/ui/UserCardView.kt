/*
 * Builds a flat, rounded card that shows a user's avatar, name and email beside an edit button,
 * all wrapped in a ShimmerFrameLayout. The child views are public fields created before root,
 * because the root's constraint layout positions them by reference; Kotlin runs property
 * initialisers in declaration order, so root must stay below them. The constructor's edit callback
 * is attached while the button is built, and setEditClickListener swaps it. bindUser fills and
 * styles the texts and uses shimmerLayout, which is assigned while root is being built, so it is
 * set by the time a caller can bind.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.ResourceUtils
import analytics.setGone
import analytics.setSolidBackground
import analytics.setTextStyle
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import model.User
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.textColor

class UserCardView(
    override val ctx: Context,
    onEditClickListener: () -> Unit
) : UserCardContract {

    // Avatar ImageView
    val avatarView: ImageView = ctx.imageView {
        setImageResource(2131231426)
        setColorFilter(ResourceUtils.color(ctx, 2131099826))
    }

    // Title TextView
    val titleView: TextView = ctx.textView {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // The parsed colour is nullable here, so the text colour changes only when parsing yields
        // a value; otherwise the TextView keeps its default colour.
        ResourceUtils.parseColor("#212121")?.let { textColor = it.toInt() }
        typeface = FontUtils.getTypeface(ctx)
        // ANY_RTL lays the text out right-to-left if it holds any strong RTL character, and
        // VIEW_START aligns it to the start of the view's own direction, which it inherits as RTL
        // from the card's layout.
        textDirection = View.TEXT_DIRECTION_ANY_RTL
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        setTextStyle()
    }

    // Subtitle TextView
    val subtitleView: TextView = ctx.textView {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textColor = Color.parseColor("#666666")
        typeface = FontUtils.getTypeface(ctx)
        setTextStyle()
    }

    // Edit Button
    val editButton: MaterialButton = MaterialComponentsStyles(ctx).button.unelevatedWithIcon {
        id = View.NO_ID
        includeFontPadding = false
        setIconTintResource(2131099830)
        typeface = ResourcesCompat.getFont(context, 2131296263)
        textSize = 10f
        setText(2131952194)
        // With the icon above the text and both insets at zero, the button's visible height comes
        // from setHeight rather than the default Material insets.
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        setTextColor(color(2131099830))
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        iconSize = dip(24)
        iconPadding = dip(8)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(2131099896)
        setIconResource(2131231484)
        // getDimension returns pixels as a float and toInt truncates, so a 40.5px dimension gives
        // a 40px radius and height.
        cornerRadius= ctx.resources.getDimension(2131165281).toInt()
        setHeight(context.resources.getDimension(2131165281).toInt())
        // A ColorStateList uses the first state spec that matches, so enabled buttons take the
        // first colour and the negated state_enabled entry covers disabled ones.
        backgroundTintList        = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099926),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
        iconTint = ContextCompat.getColorStateList(context,
            2131099830
        )
        // Only one click listener is held by a view, so a later setEditClickListener call replaces
        // this one.
        setOnClickListener { onEditClickListener() }
    }

    /**
     * Assigned inside root's initialiser below.
     */
    private lateinit var shimmerLayout: ShimmerFrameLayout

    override val root: MaterialCardView = ctx.view<MaterialCardView> {
        cardElevation = 0f
        radius = ResourceUtils.dpToPx(12).toFloat()
        // Wrap the actual content with shimmer layout
        addView(
            ShimmerFrameLayout(ctx).also { shimmer ->
                shimmerLayout = shimmer
                shimmer.e()
                shimmer.d(true)
                shimmer.addView(shimmer.constraintLayout {
                    // Under RTL, start is the right edge: the avatar sits 12dp from the right, the
                    // texts to its left, and the edit button 16dp from the left.
                    layoutDirection = View.LAYOUT_DIRECTION_RTL

                    // Avatar Image
                    addView(avatarView, lParams(dip(24), dip(24)) {
                        // Constraining to both top and bottom centres the avatar vertically.
                        startOfParent(dip(12))
                        topOfParent()
                        bottomOfParent()
                    }
                    )
                    // Texts (Title & Subtitle) inside a vertical LinearLayout
                    addView(verticalLayout {
                        addView(titleView, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ))
                        addView(subtitleView,
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                topMargin = dip(2)
                            })
                    }, lParams(0, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        horizontalBias = 0f
                        startToEndOf(avatarView, dip(10))
                        topOfParent()
                        bottomOfParent()
                        endToStartOf(editButton, dip(24))
                    })
                    // Edit Button
                    addView(editButton, lParams(dip(64), dip(70)) {
                        endOfParent(dip(16))
                        topOfParent(dip(10))
                        bottomOfParent(dip(10))
                    })
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            }, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY })
    }

    override fun bindUser(user: User) {
        titleView.setSolidBackground()
        subtitleView.setSolidBackground()
        shimmerLayout.a()
        shimmerLayout.f()
        // Title cases: firstName "Ana" with lastName "Li" gives "Ana Li"; lastName null gives
        // "Ana"; lastName "" gives "Ana " with a trailing space; firstName null or "" hides the
        // title.
        with(user) {
            firstName?.let {
                if (it.isNotEmpty()) {
                    lastName?.let { lastName -> titleView.text = "$it $lastName" }
                        ?: run { titleView.text = it }
                } else {
                    titleView.setGone()
                }
            } ?: run { titleView.setGone() }

            // The email is set as is, with no empty or null check like the one the name gets.
            subtitleView.text = email
        }
    }

    /**
     * Replaces the listener attached in the constructor, since the button holds just one.
     */
    override fun setEditClickListener(onClickListener: () -> Unit) {
        editButton.setOnClickListener { onClickListener() }
    }
}
