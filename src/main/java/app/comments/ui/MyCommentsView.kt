/*
 * Builds the comments screen: a row of section chips above a pull-to-refresh list. Selecting a
 * chip reports its section through onSectionChangeListener. Lists pushed in through submitItems go
 * to a CommentsAdapter that holds the click callbacks. SECTION has exactly two values, so exactly
 * one of the two chips starts checked, the one that equals firstSection. The first check event is
 * dropped so that only later changes reach the listener.
 */
package app.comments.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.emphasize
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.comments.my_comments.Comment
import ir.mimelin.android.ui.shop.comments.my_comments.EligibleProductsToComment
import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentFragmentUi
import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentsItemModels
import splitties.dimensions.dip
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.recyclerview.recyclerView
import viewutils.matchParent
import viewutils.style

class MyCommentsView(
    override val ctx: Context,
    private val firstSection: MyCommentFragmentUi.SECTION,
    private val onSectionChangeListener: (MyCommentFragmentUi.SECTION) -> Unit,
    override val onMoreClickListener : (Comment) -> Unit,
    override val onSubmitCommentClickListener : (EligibleProductsToComment) -> Unit,
    override val onProductClick : (String) -> Unit
    ) : MyCommentFragmentUi {

    /**
     * The adapter is created with the view and lives as long as it does.
     */
    private val adapter = CommentsAdapter(onMoreClickListener, onSubmitCommentClickListener, onProductClick)

    override val swipeRefreshLayout: SwipeRefreshLayout = ctx.view<SwipeRefreshLayout> {
        setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorTeal,
            R.color.colorOrange
        )
        setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorTeal,
            R.color.colorOrange
        )
    }

    // The first check event comes from the initially selected chip and is skipped
    private var ignoreNextCheck = true

    /**
     * Once the first event has been consumed, every event maps the checked chip back to its
     * section through the chip's tag. Tags that are not a SECTION are ignored.
     */
    private fun onChipChecked(group: ChipGroup, checkedId: Int) {
        if (ignoreNextCheck) {
            ignoreNextCheck = false
            return
        }
        // NO_ID means that no chip is checked, for example after the selected chip is tapped
        // again, and in that case nothing is reported.
        if(checkedId != View.NO_ID) {
            (group.findViewById(checkedId) as Chip).tag?.also { tag ->
                when(tag) {
                    is MyCommentFragmentUi.SECTION -> onSectionChangeListener(tag)
                }
            }
        }
    }

    override val root: LinearLayout = ctx.verticalLayout {
        addView(
            view<ChipGroup> {
                setPadding(dip(8), paddingTop, dip(8), paddingBottom)
                clipToPadding = false
                // Single selection makes checking one chip uncheck the other.
                isSingleSelection = true
                style(R.color.colorGrey200)
                // The listener is set before the chips are added, so any check event raised while
                // they are added goes through onChipChecked and its skip flag.
                setOnCheckedChangeListener { group, checkedId ->
                    onChipChecked(group, checkedId)
                }
                addView(
                    createChip(MyCommentFragmentUi.SECTION.PRODUCT),
                    ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                )
                addView(
                    createChip(MyCommentFragmentUi.SECTION.COMMENT),
                    ChipGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                )
            },
            LinearLayout.LayoutParams(matchParent, WRAP_CONTENT)
        )
        addView(
            swipeRefreshLayout.apply {
                addView(
                    recyclerView {
                        layoutManager = LinearLayoutManager(null,  RecyclerView.VERTICAL,false)
                        adapter = this@MyCommentsView.adapter
                        // Together with the 16dp top and bottom padding below, this lets rows
                        // scroll through the padding while the first and last rows come to rest
                        // 16dp from the edges.
                        clipToPadding = false
                        setPadding(
                            paddingLeft,
                            dip(16),
                            paddingRight,
                            dip(16)
                        )
                    },
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                        gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    }
                )
            },
            LinearLayout.LayoutParams(MATCH_PARENT, 0).apply {
                weight = 1f
            }
        )
    }


    /**
     * The chip's tag holds its section, which is how onChipChecked reads the choice back. The same
     * colour list drives both text and stroke: white while checked, the default text colour
     * otherwise.
     */
    fun createChip(tag: MyCommentFragmentUi.SECTION): Chip {
        return ctx.view<Chip> {
            val states = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.textColorInitialDefault),
                    ContextCompat.getColor(context, R.color.white)
                )
            )
            this.tag = tag

            // This when has no else branch, so adding a SECTION value will not compile until it
            // gets a label here.
            text = when(tag) {
                MyCommentFragmentUi.SECTION.PRODUCT -> ctx.getString(R.string.new_comment_selector_section_product_missing)
                MyCommentFragmentUi.SECTION.COMMENT -> ctx.getString(R.string.new_comment_selector_section_review)
            }
            elevation = 0f
            setChipBackgroundColorResource(R.color.colorGrey200)
            chipStrokeWidth = dip(1f)
            emphasize()
            setTextColor(states)
            chipStrokeColor = states
            isCheckable = true
            isChecked = tag == firstSection
            // With the checked icon removed, only the colours show which chip is selected.
            checkedIcon = null
        }
    }

    override fun submitItems(list: List<MyCommentsItemModels>) {
        // ListAdapter diffs this list against the current one with the adapter's callback and
        // applies only the changes.
        adapter.submitList(list)
    }
}
