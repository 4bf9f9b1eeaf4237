/*
 * Builds a rounded profile card with the splitties view DSL: an avatar, a column holding a name
 * line and a second text line, and an edit button, all wrapped in a ShimmerFrameLayout that is the
 * root. Kotlin runs property initializers and init blocks in declaration order, so the text views
 * and the button exist before root is assembled and can be constrained against. The header starts
 * in a loading state, and showUser fills the texts once data arrives. Edit clicks go to the
 * constructor lambda until setEditClickListener replaces it.
 */
package shopprofile

import account.User
import analytics.FontUtils
import analytics.ResourceUtils
import analytics.applyTextStyle
import analytics.setGone
import analytics.showShimmer
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.existingOrNewId
import styling.ViewStyler2
import splitties.views.dsl.material.R as MaterialR

class ProfileHeaderViewImpl(override val ctx: Context, onEditClickListener: () -> Unit) : ProfileHeaderView {

    private val avatarView = imageView {
        setImageResource(R.drawable.ic_avatar)
        setColorFilter(ResourceUtils.getColor(ctx, R.color.md_grey_500))
    }

    private val usernameView = textView {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        ResourceUtils.parseColorOrNull("#212121")?.let { ViewStyler2.setTextColor(this, it) }
        typeface = FontUtils.getTypeface(ctx)
        // With TEXT_DIRECTION_ANY_RTL, any strong right-to-left character makes the whole name
        // render right to left, and VIEW_START aligns it to the view's own start side.
        textDirection = View.TEXT_DIRECTION_ANY_RTL
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        applyTextStyle()
    }

    private val phoneView = textView {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        ViewStyler2.setTextColor(this, Color.parseColor("#666666"))
        typeface = FontUtils.getTypeface(ctx)
        applyTextStyle()
    }


    private val editButton: MaterialButton

    init {

        // Uses the same dimension as the button height set below, converted to whole pixels by
        // truncation.
        val radius = ctx.resources.getDimension(R.dimen.fab_height).toInt()
        editButton = MaterialButton(ctx, null, MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon).apply {
            // With no id, existingOrNewId assigns a generated one later when the text column is
            // constrained to the button's start.
            id = View.NO_ID
            includeFontPadding = false

            setIconTintResource(R.color.colorPrimaryDark)
            typeface = ResourcesCompat.getFont(context, R.font.irsanscom_bold)
            textSize = 10f
            setText(R.string.user_profile_edit)
            // ICON_GRAVITY_TEXT_TOP places the icon above the label, which gives a tall, narrow
            // button.
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            setTextColor(context.color(R.color.colorPrimaryDark))
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
            iconSize = dip(24)
            iconPadding = dip(8)

            // Zeroing the top and bottom insets lets the button's background fill its whole
            // height.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.main_color_600)
            setIconResource(R.drawable.ic_more_info)

            cornerRadius = radius
            setHeight(context.resources.getDimension(R.dimen.fab_height).toInt())
            // A ColorStateList uses the first state set that matches: an enabled button gets the
            // white tint and a disabled one gets the transparent variant.
            val states = arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled))
            val greens = intArrayOf(
                    ContextCompat.getColor(context, R.color.md_white_1000),
                    ContextCompat.getColor(context, R.color.main_color_transparent))
            backgroundTintList = ColorStateList(states, greens)
            iconTint = ContextCompat.getColorStateList(context, R.color.colorPrimaryDark)
            // A view holds only one click listener, so a later setEditClickListener call replaces
            // this one.
            setOnClickListener {
                onEditClickListener()
            }
        }

    }


    /**
     * root is declared after editButton so that the init block has already assigned the button
     * when the layout below refers to it.
     */
    private var shimmerLayout: ShimmerFrameLayout = ShimmerFrameLayout(ctx)

    override val root: ShimmerFrameLayout = shimmerLayout.apply {
        e()
        // The card begins in its loading state; showUser is the only place in this class that
        // changes it.
        showShimmer(true)

        add(verticalLayout {
            background = GradientDrawable().apply {
                // The radius is 12dp converted to pixels, for example 12 × 2.0 = 24px on a
                // density-2.0 screen.
                cornerRadius = context.resources.displayMetrics.density * 12f
                setStroke(dip(1), ResourceUtils.getColor(ctx, R.color.md_grey_300))
                shape = GradientDrawable.RECTANGLE
            }

            add(constraintLayout {
                // RTL makes start mean right, so the avatar sits at the right edge and the edit
                // button at the left.
                layoutDirection = View.LAYOUT_DIRECTION_RTL

                add(avatarView, lParams(dip(24), dip(24)) {
                    startToStart = PARENT_ID
                    marginStart = dip(12)
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                })

                add(verticalLayout {
                    add(usernameView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                    add(phoneView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        topMargin = dip(2)
                    })
                }, lParams(0, WRAP_CONTENT) {
                    horizontalBias = 0f
                    startToEnd = avatarView.existingOrNewId
                    marginStart = dip(10)
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    endToStart = editButton.existingOrNewId
                    marginEnd = dip(24)
                })


                // The button has a fixed size of 58×70dp, and equal 10dp margins on its top and
                // bottom constraints centre it vertically in the row.
                add(editButton, lParams(dip(58), dip(70)) {
                    endToEnd = PARENT_ID
                    marginEnd = dip(16)
                    topToTop = PARENT_ID
                    topMargin = dip(10)
                    bottomToBottom = PARENT_ID
                    bottomMargin = dip(10)
                })
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        })
    }


    override fun showUser(user: User) {
        usernameView.showShimmer()
        phoneView.showShimmer()
        shimmerLayout.apply {
            a()
            f()
        }

        // Both names give "first last". An empty last name still leaves a trailing space, so "Ali"
        // and "" give "Ali ". A first name with a null last name shows alone. A null or empty
        // first name hides the line, even when a last name exists.
        if (user.firstName != null && user.firstName.isNullOrEmpty().not()
                && user.lastName != null) {
            usernameView.text = "${user.firstName} ${user.lastName}"
        } else if (user.firstName != null && user.firstName.isNullOrEmpty().not()) {
            usernameView.text = user.firstName
        } else {
            usernameView.setGone()
        }

        // The second text line shows the user's email.
        phoneView.text = user.email
    }

    /**
     * Replaces the listener installed in init, so the constructor lambda is no longer called after
     * this.
     */
    override fun setEditClickListener(onClickListener: () -> Unit) {
        editButton.setOnClickListener {
            onClickListener()
        }
    }
}
