/*
 * Builds a product's ratings-and-comments section in code and updates it from one call. init
 * stacks two children in a FrameLayout. The first is an outlined write-comment button for the
 * empty case. The second is a column holding a header (title, rating count, write-comment button),
 * a RecyclerView fed by CommentsAdapter, and a rate button. showCommentsAndRates submits the list,
 * writes the count, stores the product id that all three buttons read at click time, and then
 * toggles which parts are visible.
 */
package app.navigation.args

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.setVisibleIf
import analytics.string
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.activity.ShopProfileActivity
import shop.dto.RateAndComment
import views.ViewFactory
import widgets.dp

class RatesSectionUiImpl(override val ctx: Context, onItemClickListener: (RateAndComment) -> Unit) : RatesSectionUi {

    /**
     * Null until the first showCommentsAndRates. The button listeners read it when clicked, so
     * they pass the latest id, or null if clicked before any data has arrived.
     */
    private var currentProductId: String? = null
    private val commentsAdapter = CommentsAdapter(onItemClickListener)

    /**
     * Each of these views is built as a local inside init and stored here, and Kotlin requires
     * every one of them to be assigned before init ends.
     */
    private val ratingCountView: TextView
    private val writeCommentButton: MaterialButton
    private val rateProductButton: MaterialButton
    private val commentsContainer: LinearLayout
    private val profileButton: MaterialButton

    override val root: View

    init {
        // Both children share this FrameLayout and overlap. showCommentsAndRates never passes true
        // for both at once, because one needs an empty list and the other a non-empty one.
        val frameLayout = FrameLayout(ViewFactory.wrapContext(ctx, 0))
        frameLayout.id = -1

        // Shown in place of the comments list while there are no comments yet
        val outlinedButton = MaterialButton(ViewFactory.wrapContext(ctx, 0), null, 2130968595)
        outlinedButton.id = -1
        outlinedButton.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.colorBackgroundElevated))
        outlinedButton.setOnClickListener { ShopProfileActivity.start(ctx, 2131363047, currentProductId) }
        outlinedButton.text = outlinedButton.string(R.string.write_comment)
        outlinedButton.setTextColor(ColorResolver.color(outlinedButton.context, R.color.colorBackgroundElevated))
        val outlinedButtonParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        outlinedButtonParams.gravity = -1
        val margin = dp(16)
        outlinedButtonParams.leftMargin = margin
        outlinedButtonParams.topMargin = margin
        outlinedButtonParams.rightMargin = margin
        outlinedButtonParams.bottomMargin = margin
        frameLayout.addView(outlinedButton, outlinedButtonParams)
        profileButton = outlinedButton

        val contentLayout = LinearLayout(ViewFactory.wrapContext(frameLayout.context, 0))
        contentLayout.id = -1
        contentLayout.orientation = LinearLayout.VERTICAL

        val headerLayout = LinearLayout(ViewFactory.wrapContext(contentLayout.context, 0))
        headerLayout.id = -1
        val horizontalPadding = dp(16)
        // The horizontal padding is 16dp, and top and bottom keep their existing values because
        // they are read back.
        headerLayout.setPadding(horizontalPadding, headerLayout.paddingTop, horizontalPadding, headerLayout.paddingBottom)

        val titleView = ViewFactory.of(headerLayout.context)
            .create(TextView::class.java, ViewFactory.wrapContext(headerLayout.context, 0))
        titleView.id = -1
        titleView.setText(R.string.product_details_title)
        k_2.c(titleView)
        titleView.textSize = 12f
        titleView.setTextColor(ColorResolver.color(titleView.context, R.color.color_secondaryText))
        val titleParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER_VERTICAL
        headerLayout.addView(titleView, titleParams)

        val countView = ViewFactory.of(headerLayout.context)
            .create(TextView::class.java, ViewFactory.wrapContext(headerLayout.context, 0))
        countView.id = -1
        k_2.b(countView)
        countView.textSize = 12f
        countView.setTextColor(ColorResolver.color(countView.context, R.color.colorBrownishGrey))
        val countParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        countParams.gravity = Gravity.CENTER_VERTICAL
        countParams.marginStart = dp(6)
        headerLayout.addView(countView, countParams)
        ratingCountView = countView

        val spacer = ViewFactory.of(headerLayout.context)
            .create(View::class.java, ViewFactory.wrapContext(headerLayout.context, 0))
        spacer.id = -1
        // A 1px-tall spacer with weight 1 takes the free width, which pushes the write-comment
        // button to the end of the header.
        val spacerParams = LinearLayout.LayoutParams(0, 1)
        spacerParams.weight = 1f
        headerLayout.addView(spacer, spacerParams)

        val commentButton = MaterialButton(ViewFactory.wrapContext(ctx, 0), null, R.attr.buttonMedium)
        commentButton.id = -1
        commentButton.setText(R.string.write_comment)
        val colorStateList = ColorStateList.valueOf(
            ContextCompat.getColor(
                commentButton.context,
                R.color.colorBackgroundElevated
            )
        )
        commentButton.iconTint = colorStateList
        commentButton.setTextColor(colorStateList)
        commentButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        commentButton.setIconResource(R.drawable.quill_pen)
        // Uses the same destination and product id as the empty-state button, so both
        // write-comment entries open the same screen.
        commentButton.setOnClickListener { ShopProfileActivity.start(ctx, 2131363047, currentProductId) }
        val commentButtonParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        commentButtonParams.gravity = Gravity.CENTER_VERTICAL
        headerLayout.addView(commentButton, commentButtonParams)
        writeCommentButton = commentButton

        val headerParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        headerParams.topMargin = dp(16)
        contentLayout.addView(headerLayout, headerParams)

        // The RecyclerView comes from an inflated layout with no parent; it joins the column
        // through addView below.
        val inflater = ViewFactory.wrapContext(contentLayout.context, 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val recyclerView = inflater.inflate(
            splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars,
            null,
            false
        ) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        recyclerView.adapter = commentsAdapter
        contentLayout.addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val allCommentsButton = MaterialButton(ViewFactory.wrapContext(ctx, 0), null, R.attr.buttonMedium)
        allCommentsButton.id = -1
        allCommentsButton.setText(R.string.rate_application)
        val allCommentsColors = ColorStateList.valueOf(
            ContextCompat.getColor(
                allCommentsButton.context,
                R.color.colorBackgroundElevated
            )
        )
        allCommentsButton.iconTint = allCommentsColors
        allCommentsButton.setTextColor(allCommentsColors)
        // Opens the same activity as the write-comment buttons, but with a different first id
        // argument, and also passes the current product id.
        allCommentsButton.setOnClickListener { ShopProfileActivity.start(ctx, 2131362924, currentProductId) }
        allCommentsButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
        allCommentsButton.setIconResource(R.drawable.open_in_new_svg)
        val allCommentsParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        allCommentsParams.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(allCommentsButton, allCommentsParams)
        rateProductButton = allCommentsButton

        val contentParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        contentParams.gravity = -1
        frameLayout.addView(contentLayout, contentParams)
        commentsContainer = contentLayout
        root = frameLayout
    }

    override fun showCommentsAndRates(
        commentAndRates: List<RateAndComment>,
        rateDetails: Product.RateDetails,
        productId: String?,
        isEligibleToComment: Boolean,
        alreadyCommented: Boolean
    ) {
        // submitList diffs against the previous list on a background thread, so the rows may
        // update after this method returns.
        commentsAdapter.submitList(commentAndRates)
        // The number shown is rateDetails.rate, placed in parentheses before a fixed label, not
        // the size of the submitted list.
        ratingCountView.text = "(${rateDetails.rate} نظر)"
        currentProductId = productId

        // Worked cases: an empty list, with an eligible user who has not commented, passes false
        // for this column and true for the empty-state button. A non-empty list passes true here
        // and false for that button.
        commentsContainer.setVisibleIf(commentAndRates.isNotEmpty())
        // Only rates above 5 pass true, so 5 gives false and 6 gives true. This button lives
        // inside the column, so the column's state also applies to it.
        rateProductButton.setVisibleIf(rateDetails.rate > 5)

        // This header button is also inside the column, so with an empty list its column gets
        // false even when this line passes true.
        writeCommentButton.setVisibleIf(isEligibleToComment && !alreadyCommented)
        profileButton.setVisibleIf(commentAndRates.isEmpty() && isEligibleToComment && !alreadyCommented)
    }

}
