/*
 * Builds a role card: a ConstraintLayout of icon, title, subtitle and level badge, wrapped in a
 * ShimmerFrameLayout inside a MaterialCardView. The init block assembles this tree once and sends
 * clicks on the card to the listener. onRoleSelected then fills the subtitle, badge, icon and
 * subtitle color from a role model, choosing an ActivityState from the role's type string.
 */
package app.shop.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ir.mimelin.android.R
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.dpToPx
import analytics.drawBox
import analytics.getColorCompat
import analytics.getTypeface
import analytics.setSolidBackground
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import roles.RoleSelection.Data.Group.Role as RoleModel
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.view
import splitties.views.existingOrNewId

class UserRoleCardView(
    override val ctx: Context,
    onUserRoleListener: () -> Unit
) : RoleSelectionView {

    /**
     * Pairs each role type string with the icon and subtitle text color shown for it.
     * getActivityState matches these type values by exact, case-sensitive string comparison.
     */
    enum class ActivityState(
        val type: String,
        @DrawableRes val imageRes: Int,
        @ColorRes val textColorRes: Int
    ) {
        NormalActivityState("normal", R.drawable.cus_e7443b, R.color.positive_green),
        ActiveActivityState("active", R.drawable.cus_e7443b_cl_34a488, R.color.black),
        ProfessionalActivityState("professional", R.drawable.cus_e7443b_cl_e9a62b, R.color.french_gray),
        BusinessActivityState("business", R.drawable.cus_e7443b_cl_fd816f, R.color.bright_salmon)
    }

    /**
     * Has no image until a role with a non-null detail type is bound.
     */
    private val iconView = ctx.view<ImageView>()

    /**
     * A fixed 50x25 dp box at the bottom end, in the same spot as the icon; the info column ends
     * before it and the badge sits above it.
     */
    private val spacerView = ctx.view<View> {
        drawBox()
    }

    /**
     * The title stays the bronze string, because onRoleSelected never changes it.
     */
    private val titleView = ctx.view<TextView> {
        text = ctx.getString(R.string.bronze)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(context.color(R.color.bright_gray))
        typeface = ctx.getTypeface()
    }

    private val subtitleView = ctx.view<TextView> {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(context.color(R.color.french_gray))
        typeface = ctx.getTypeface()
        drawBox()
    }

    /**
     * minWidth of 50 dp keeps short badge labels from shrinking the badge.
     */
    private val badgeView = ctx.view<TextView> {
        setPadding(dip(12), dip(4), dip(12), dip(4))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(context.color(R.color.white))
        typeface = ctx.getTypeface()
        minWidth = dip(50)
        drawBox()
    }

    private val cardView = ctx.view<MaterialCardView> {
        cardElevation = 0f
        radius = 12.dpToPx().toFloat()
    }

    /**
     * showShimmer(true) makes the wrapped content show the shimmer effect from construction.
     */
    private var shimmerLayout: ShimmerFrameLayout = ShimmerFrameLayout(ctx).apply {
        e()
        showShimmer(true)
    }

    /**
     * The card is the view callers attach, and the click listener is set on it.
     */
    override val root: MaterialCardView
        get() = cardView

    init {

        val contentLayout = shimmerLayout.context.view(::ConstraintLayout) {

            // RTL fixes start on the right and end on the left whatever the device locale, so the
            // info column sits on the right and the icon and badge sit on the left.
            this.layoutDirection = View.LAYOUT_DIRECTION_RTL

            addView(iconView, lParams(WRAP_CONTENT, WRAP_CONTENT) {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = dip(20)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })

            addView(spacerView, lParams(dip(50), dip(25)) {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = dip(20)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })

            val infoLayout = context.view(::LinearLayout) {

                orientation = LinearLayout.VERTICAL

                addView(titleView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                addView(subtitleView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    topMargin = dip(2)
                })
            }

            // Width 0 stretches the column from parent start plus 10 dp to 24 dp before the
            // spacer. existingOrNewId gives the spacer an id if it has none, which constraints
            // need.
            addView(infoLayout, lParams(0, WRAP_CONTENT) {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = dip(10)
                endToStart = spacerView.existingOrNewId
                marginEnd = dip(24)
            })

            // The badge is bounded by parent top plus 10 dp and 12 dp above the spacer;
            // verticalBias 0 pins it to the top of that range instead of centering it.
            addView(badgeView, lParams(WRAP_CONTENT, WRAP_CONTENT) {
                verticalBias = 0f
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dip(10)
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = dip(16)
                bottomToTop = spacerView.existingOrNewId
                bottomMargin = dip(12)
            })
        }

        // UNSPECIFIED_GRAVITY leaves placement to FrameLayout's default top-start gravity.
        shimmerLayout.addView(contentLayout, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
        cardView.addView(shimmerLayout, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })

        // The listener takes no role, so the caller must know which card was tapped.
        root.setOnClickListener { onUserRoleListener() }
    }

    /**
     * A null detail leaves the subtitle text, icon and subtitle color unchanged, but the badge
     * text is always rewritten. For example, level 3 formats activity_level_text with "3".
     */
    override fun onRoleSelected(role: RoleModel) {
        shimmerLayout.f()
        shimmerLayout.a()
        badgeView.setSolidBackground()
        // Runs after setSolidBackground and assigns a new background, so the badge ends up with
        // this rounded drawable.
        badgeView.applyBadgeStyle()
        subtitleView.setSolidBackground()
        spacerView.setSolidBackground()
        role.detail?.title?.let { subtitleView.text = it }
        badgeView.text = ctx.getString(R.string.activity_level_text, role.level.toString())
        role.detail?.type?.let { type ->
            val state = getActivityState(type)

            iconView.setImageResource(state.imageRes)
            subtitleView.setTextColor(subtitleView.context.color(state.textColorRes))
        }

    }

    // Unknown types fall back to the normal state.
    private fun getActivityState(type: String): ActivityState = when (type) {
        // For example, "professional" gives the cus_e7443b_cl_e9a62b icon and a french_gray
        // subtitle, while "Active" with a capital letter falls to the else branch.
        ActivityState.NormalActivityState.type ->
            ActivityState.NormalActivityState

        ActivityState.ActiveActivityState.type ->
            ActivityState.ActiveActivityState

        ActivityState.ProfessionalActivityState.type ->
            ActivityState.ProfessionalActivityState

        ActivityState.BusinessActivityState.type ->
            ActivityState.BusinessActivityState

        else ->
            ActivityState.NormalActivityState
    }

    /**
     * Makes a rectangle with 6 dp corners, scaled by display density (6 × 3.0 = 18 px at density
     * 3.0), tinted poppy red through setTint.
     */
    private fun TextView.applyBadgeStyle() {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 6f * context.resources.displayMetrics.density
            setTint(ctx.getColorCompat(R.color.poppy_red))
        }
    }

}
