/*
 * Builds a two-row bottom-sheet panel. Each row is a ConstraintLayout holding a title, a
 * description and an icon, and the two rows are stacked in a vertical LinearLayout with a divider
 * between them. The constructor puts that stack inside this RelativeLayout and makes it the
 * content of a BottomSheetDialog. It then sets up the sheet's BottomSheetBehavior on the container
 * the dialog wraps it in. Callers can swap the texts and icons with setData or setDescriptionText,
 * and attach one click action per row.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import analytics.ResourceUtils
import analytics.getColor
import analytics.getString
import analytics.resolveAttr
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import gp.ViewStyler2
import ir.mimelin.android.R
import app.inquiry.LayoutParamsBuilder

/**
 * Kotlin initialises properties from top to bottom. The child views must stay declared above the
 * row layouts that add them, and the rows must stay above the init block that stacks them.
 */
class DialogFragmentInvitation(context: Context) : RelativeLayout(context) {

    val divider = DividerView(context)
    val titleOne = HSTextView(context, R.font.iranSans, 16F, R.color.colorTextDark).apply {
        // Every child gets a generated id before it is added, because ConstraintSet.clone throws
        // when a child of the ConstraintLayout has no id, and connect refers to views only by id.
        id = generateViewId()
        text = getString(R.string.invite_the_friends_offer)
    }
    val descriptionOne =
        HSTextView(context, R.font.iranSans, 12F, R.color.colorTextLabel).apply {
            id = generateViewId()
            text = getString(R.string.invite_the_friends_description)
        }

    val iconOne: ImageView = ImageView(context).apply {
        id = generateViewId()
        setImageResource(R.drawable.ic_share_rounded)
        // Tints the first icon with a fixed color literal; the second icon gets no filter and
        // keeps its drawable's own colors.
        setColorFilter(Color.parseColor("#12CC80"))
    }

    val titleTwo = HSTextView(context, R.font.iranSans, 16F, R.color.colorTextDark).apply {
        id = generateViewId()
        text = getString(R.string.password)
    }
    val descriptionTwo =
        HSTextView(context, R.font.iranSans, 12F, R.color.colorTextLabel).apply {
            id = generateViewId()
            text = getString(R.string.babal_friend_invite_description)
        }

    val iconTwo: ImageView = ImageView(context).apply {
        id = generateViewId()
        setImageResource(R.drawable.ic_ninteys_percent)
    }

    /**
     * Created with the app's BottomSheetDialog style; init makes this view its content.
     */
    private val dialog: BottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)

    val sendInvitationLayout = ConstraintLayout(context).apply layout@{
        // The background comes from the theme's selectableItemBackground attribute, so the whole
        // row shows press feedback once a click listener is set.
        ViewStyler2.setBackgroundResource(this, context.resolveAttr(android.R.attr.selectableItemBackground))
        id = generateViewId()
        addView(titleOne, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))
        addView(descriptionOne, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))
        addView(iconOne, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))

        // Cloning copies the three children's current layout into the set, the connections below
        // are added on top, and applyTo writes them back. That is why this must run after the
        // addView calls.
        ConstraintSet().apply {
            clone(this@layout)
            connect(iconOne.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Pinning both top and bottom to the parent centres the icon vertically in the row,
            // while END holds it against the trailing edge with a 16 margin.
            connect(iconOne.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(
                iconOne.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            setMargin(iconOne.id, ConstraintSet.END, ResourceUtils.dimenPx(16))

            connect(
                titleOne.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            // Title and description are tied only at their end, to the icon's start, with no start
            // constraint. They hang from the icon and grow toward the start edge.
            connect(
                titleOne.id,
                ConstraintSet.END,
                iconOne.id,
                ConstraintSet.START
            )
            setMargin(titleOne.id, ConstraintSet.END, ResourceUtils.dimenPx(20))

            connect(
                descriptionOne.id,
                ConstraintSet.TOP,
                titleOne.id,
                ConstraintSet.BOTTOM
            )
            connect(
                descriptionOne.id,
                ConstraintSet.END,
                iconOne.id,
                ConstraintSet.START
            )
            setMargin(descriptionOne.id, ConstraintSet.END, ResourceUtils.dimenPx(20))
            // The description sits under the title with a gap of ResourceUtils.dimenPx(4), and its
            // end margin matches the title's so both texts line up.
            setMargin(descriptionOne.id, ConstraintSet.TOP, ResourceUtils.dimenPx(4))

            applyTo(this@layout)
        }
    }

    /**
     * Same arrangement and margins as sendInvitationLayout, built from titleTwo, descriptionTwo
     * and iconTwo.
     */
    val inviteFriendsLayout = ConstraintLayout(context).apply layout@{
        ViewStyler2.setBackgroundResource(this, context.resolveAttr(android.R.attr.selectableItemBackground))
        id = generateViewId()
        addView(titleTwo, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))
        addView(descriptionTwo, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))
        addView(iconTwo, LayoutParamsBuilder.frameParams(LayoutParamsBuilder.WRAP_CONTENT, LayoutParamsBuilder.WRAP_CONTENT))

        ConstraintSet().apply {
            clone(this@layout)

            connect(iconTwo.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(iconTwo.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(
                iconTwo.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            setMargin(iconTwo.id, ConstraintSet.END, ResourceUtils.dimenPx(16))

            connect(
                titleTwo.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            connect(
                titleTwo.id,
                ConstraintSet.END,
                iconTwo.id,
                ConstraintSet.START
            )
            setMargin(titleTwo.id, ConstraintSet.END, ResourceUtils.dimenPx(20))

            connect(
                descriptionTwo.id,
                ConstraintSet.TOP,
                titleTwo.id,
                ConstraintSet.BOTTOM
            )

            connect(
                descriptionTwo.id,
                ConstraintSet.END,
                iconTwo.id,
                ConstraintSet.START
            )
            setMargin(descriptionTwo.id, ConstraintSet.END, ResourceUtils.dimenPx(20))
            setMargin(descriptionTwo.id, ConstraintSet.TOP, ResourceUtils.dimenPx(4))

            applyTo(this@layout)
        }
    }

    /**
     * Assigned once in init, after setContentView has given this view a parent.
     */
    private val behavior: BottomSheetBehavior<*>

    init {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The first row gets 24 above and 8 below, the second 8 above and 24 below. The
            // divider has equal space on both sides and the stack has equal outer spacing.
            addView(
                sendInvitationLayout,
                LayoutParamsBuilder.linearMarginParams(
                    LayoutParamsBuilder.MATCH_PARENT,
                    LayoutParamsBuilder.WRAP_CONTENT,
                    g = 0,
                    mTop = 24,
                    mBottom = 8
                )
            )
            // Full width and 1 high; DividerView stretches its dash drawable to fit that slot.
            addView(divider, LayoutParamsBuilder.linearParams(LayoutParamsBuilder.MATCH_PARENT, 1))
            addView(
                inviteFriendsLayout,
                LayoutParamsBuilder.linearMarginParams(
                    LayoutParamsBuilder.MATCH_PARENT,
                    LayoutParamsBuilder.WRAP_CONTENT,
                    g = 0,
                    mTop = 8,
                    mBottom = 24
                )
            )
        }
        addView(
            linearLayout,
            ViewGroup.LayoutParams(LayoutParamsBuilder.MATCH_PARENT, LayoutParamsBuilder.WRAP_CONTENT)
        )

        // BottomSheetDialog wraps the content in its own sheet container. Before this call parent
        // is null and the cast below would fail.
        dialog.setContentView(this)
        val parentView = parent as View

        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior. That holds for the container the dialog supplies, not for this view
        // itself.
        behavior = BottomSheetBehavior.from(parentView)
        behavior.Y(BottomSheetBehavior.STATE_EXPANDED)
        // 0 times the density is always 0, so the peek height is set to zero pixels, with the
        // change animated.
        behavior.setPeekHeight((0 * context.resources.displayMetrics.density).toInt(), true)
        // The root paints transparent, so whatever lies behind it shows wherever the rows do not
        // draw.
        setBackgroundColor(getColor(this, android.R.color.transparent))
    }

    /**
     * Replaces all six texts and icons at once. Every argument is a resource id: the first four
     * are strings read through getString, the last two are drawables.
     */
    fun setData(
        titleOne: Int,
        titleTwo: Int,
        descriptOne: Int,
        descriptTwo: Int,
        ivOneId: Int,
        ivTwoId: Int
    ) {
        this.titleOne.text = getString(titleOne)
        this.titleTwo.text = getString(titleTwo)
        this.descriptionOne.text = getString(descriptOne)
        this.descriptionTwo.text = getString(descriptTwo)
        this.iconOne.setImageResource(ivOneId)
        this.iconTwo.setImageResource(ivTwoId)
    }

    /**
     * Changes only the second row's description and leaves the other texts as they are.
     */
    fun setDescriptionText(stringId: Int) {
        this.descriptionTwo.text = getString(stringId)
    }

    /**
     * Each row as a whole is clickable. Calling this again replaces both earlier listeners, since
     * setOnClickListener keeps one listener per view.
     */
    fun setOnItemClickListener(itemOneListener: () -> Unit, itemTwoListener: () -> Unit) {
        sendInvitationLayout.setOnClickListener { itemOneListener() }
        inviteFriendsLayout.setOnClickListener {
            itemTwoListener()
        }
    }
}
