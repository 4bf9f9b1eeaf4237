/*
 * Builds one comment row in code and fills it on demand. The property initializers create the
 * title, comment, response, date and suggestion views first. root then places a 22dp user icon at
 * the top-start beside a weighted column that holds those views, a bottom row and a divider.
 * setCommentDetails only writes text and visibility into these prebuilt views, so one instance can
 * be refilled many times, as a recycled list row is. createTextButton supplies the compact date
 * button during construction.
 */
package app.navigation.args

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.dividerHeight
import analytics.enableJustification
import analytics.setVisibleIf
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.k_2
import dimensions.DimensionUtils
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.fragments.product.TextAndIconView
import paddings.setVerticalPadding
import views.ViewFactory
import widgets.createDivider

class CommentItemUiImpl(override val ctx: Context) : CommentItemUi {

    /**
     * Declared above root because Kotlin runs property initializers in order, and root adds this
     * view and the ones below while it is being built.
     */
    private val titleView = ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).also {
        it.id = -1
        k_2.c(it)
        it.textSize = 12f
        it.setTextColor(ColorResolver.color(it.context, R.color.color_secondaryText))
        it.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    }

    private val commentView = ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).also {
        it.id = -1
        it.enableJustification()
        k_2.b(it)
        it.textSize = 12f
        it.setTextColor(ColorResolver.color(it.context, R.color.color_secondaryText))
    }

    private val responseView = ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).also {
        it.id = -1
        k_2.b(it)
        it.textSize = 12f
        it.setTextColor(Color.parseColor("#9E9E9E"))
    }
    /**
     * Built through createTextButton while the properties initialize; this works because that
     * method reads only ctx, which the constructor has already set.
     */
    private val dateView = createTextButton { button -> button.setIconResource(R.drawable.ic10) }
    private val suggestedView = TextAndIconView(ctx)

    override val root: LinearLayout = LinearLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = -1
        setVerticalPadding(DimensionUtils.dp(context, 10))
        val horizontalPadding = DimensionUtils.dp(context, 16)
        // Reading paddingTop and paddingBottom back after setVerticalPadding keeps its 10dp values
        // and replaces only left and right with 16dp.
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        val userIcon = ViewFactory.of(context).create(ImageView::class.java, ViewFactory.wrapContext(context, 0)).also {
            it.id = -1
            it.setImageResource(R.drawable.ic_user)
        }
        val iconParams = LinearLayout.LayoutParams(DimensionUtils.dp(context, 22), DimensionUtils.dp(context, 22))
        iconParams.gravity = Gravity.START or Gravity.TOP
        addView(userIcon, iconParams)
        val contentLayout = LinearLayout(ViewFactory.wrapContext(context, 0)).apply {
            id = -1
            orientation = LinearLayout.VERTICAL
            // An 11dp start padding separates the text from the icon, and the other sides keep
            // their current padding.
            setPaddingRelative(DimensionUtils.dp(context, 11), paddingTop, paddingEnd, paddingBottom)
            addView(titleView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layoutParams.topMargin = DimensionUtils.dp(context, 5)
            addView(commentView, layoutParams)
            val layoutParams1 = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            layoutParams1.topMargin = DimensionUtils.dp(context, 10)
            addView(responseView, layoutParams1)
            // The date button sits at the start, and a 1dp-tall spacer with weight 1 takes the
            // free width, which pushes the suggestion view to the far end.
            val bottomRow = LinearLayout(ViewFactory.wrapContext(context, 0)).apply {
                id = -1
                addView(dateView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                val spacer = ViewFactory.of(context).create(View::class.java, ViewFactory.wrapContext(context, 0))
                spacer.id = -1
                val spacerParams = LinearLayout.LayoutParams(0, DimensionUtils.dp(context, 1))
                spacerParams.weight = 1f
                addView(spacer, spacerParams)
                addView(suggestedView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }
            val bottomRowParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            bottomRowParams.topMargin = DimensionUtils.dp(context, 16)
            addView(bottomRow, bottomRowParams)
            // The divider is inside the content column, so it starts after the icon instead of
            // spanning the whole row.
            val divider = this@CommentItemUiImpl.createDivider()
            val dividerParams = LinearLayout.LayoutParams(MATCH_PARENT, this@CommentItemUiImpl.dividerHeight())
            dividerParams.topMargin = DimensionUtils.dp(context, 10)
            addView(divider, dividerParams)
        }
        // Zero width with weight 1 gives this column whatever width is left after the 22dp icon.
        val contentParams = LinearLayout.LayoutParams(0, WRAP_CONTENT)
        contentParams.weight = 1f
        contentParams.gravity = Gravity.START or Gravity.TOP
        addView(contentLayout, contentParams)
    }


    /**
     * Every field is overwritten on each call, so a reused row never keeps text from the comment
     * it showed before.
     */
    override fun setCommentDetails(userName: String, comment: String, commentResponse: String?, commentDate: String, isSuggested: Boolean?) {
        k_2.e(suggestedView, isSuggested)
        commentView.text = comment
        titleView.text = userName
        dateView.text = commentDate
        // A null reply becomes an empty string, and setVisibleIf gets false for both null and
        // empty; only real text such as "Thanks" gives true.
        responseView.text = commentResponse.orEmpty()
        responseView.setVisibleIf(!commentResponse.isNullOrEmpty())
    }

    /**
     * Builds a flat MaterialButton in the buttonMedium style, with insets, padding and minimum
     * sizes set to zero so it wraps tightly around its icon and text. The icon keeps its own
     * colors because iconTint is null. block runs after these defaults, so the caller can override
     * any of them, as dateView does to set its icon.
     */
    fun createTextButton(block: (MaterialButton) -> Unit): MaterialButton {
        val materialButton = MaterialButton(ViewFactory.wrapContext(ctx, 0), null, R.attr.buttonMedium).also {
            it.id = -1
            k_2.d(it)
            it.textSize = 10f
            it.setTextColor(ColorResolver.color(it.context, R.color.color_primary4))
            it.iconTint = null
            it.iconGravity = MaterialButton.ICON_GRAVITY_START
            it.iconPadding = DimensionUtils.dp(it.context, 4)
            it.insetBottom = 0
            it.insetTop = 0
            it.setPadding(0, 0, 0, 0)
            it.offsetLeftAndRight(0)
            it.offsetLeftAndRight(0)
            it.gravity = Gravity.CENTER_VERTICAL
            it.textAlignment = View.TEXT_ALIGNMENT_CENTER
            it.minWidth = 0
            it.minHeight = 0
            it.minimumHeight = 0
            it.minimumWidth = 0
            it.rippleColor = null
            it.iconSize = DimensionUtils.dp(it.context, 11)
        }
        block(materialButton)
        return materialButton
    }
}
