/*
 * Renders a horizontal strip of transactions beneath a header row that holds a title, a subtitle
 * and a show-more button. The adapter is built eagerly from the item click callback, and all views
 * are lazy, so they are built when root or submitTransactions first touches them.
 * submitTransactions is the entry point. It hides the whole strip for an empty list. Otherwise it
 * feeds the adapter and switches the header between a placeholder look, used while any item is
 * loading, and the real titles with the button.
 */
package app.shop.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorResolver
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import dsl.themedContext
import dsl.viewFactoryOf
import analytics.FontUtils
import extensions.gone
import extensions.resetAppearance
import extensions.setSolidBackground
import extensions.show
import factories.ConstraintLayoutFactories
import ids.ViewIds
import internals.AnkoInternals
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import layouts.LayoutParamsFactory
import splitties.views.dsl.material.R.attr
import splitties.views.dsl.recyclerview.R.layout
import styles.ThemeBuilder
import wrappers.ContextWrapperFactory

class TransactionListLayout(
    override val ctx: Context,
    clickListener: (view: View, transaction: Transaction) -> Unit,
    showMoreClickListener: () -> Unit
) : TransactionListView {
    /**
     * Created eagerly so that submitTransactions and the recycler share one instance; item clicks
     * reach clickListener through it.
     */
    private val adapter = TransactionAdapter(clickListener)

    private val titleView: TextView by lazy {
        viewFactoryOf(ctx).create(TextView::class.java, themedContext(ctx, 0))
            .apply {
                id = View.NO_ID
                typeface = FontUtils.getTypeface(ctx)
                setTextColor(ColorResolver.getColor(context, 2131099797))
                textSize = 12f
            }
    }

    private val subtitleView: TextView by lazy {
        viewFactoryOf(ctx).create(TextView::class.java, themedContext(ctx, 0))
            .apply {
                id = View.NO_ID
                typeface = FontUtils.getTypeface(ctx)
                setTextColor(ColorResolver.getColor(context, 2131099809))
                textSize = 10f
            }
    }

    private val moreButton: MaterialButton by lazy {
        // The same dimension sets both the corner radius and the button height.
        val radius = ctx.resources.getDimension(2131165281).toInt()
        MaterialButton(
            themedContext(ContextWrapperFactory.contextOf(ThemeBuilder(ctx).build()), 0),
            null,
            attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon
        ).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setIconTintResource(2131099880)
            typeface = ResourcesCompat.getFont(context, 2131296261)
            textSize = 12f
            setText(2131953338)
            iconGravity = 4
            setTextColor(ColorResolver.getColor(context, 2131099871))
            iconGravity = 4
            iconSize = (24 * context.resources.displayMetrics.density).toInt()
            iconPadding = (8 * context.resources.displayMetrics.density).toInt()
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099881)
            setIconResource(2131231039)
            cornerRadius = radius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // The background tint uses one color while the button is enabled and another while it
            // is disabled.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099778),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
            iconTint = ContextCompat.getColorStateList(context, 2131099880)
            setOnClickListener { showMoreClickListener() }
        }
    }

    /**
     * The header row is a ConstraintLayout holding the title, subtitle and button, wrapped in the
     * shimmer frame so the whole row can shimmer as a unit.
     */
    private val shimmerLayout: ShimmerFrameLayout by lazy {
        ShimmerFrameLayout(ctx).apply {
            val constraintLayout = ConstraintLayoutFactories.factory(
                AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
            )
            constraintLayout.apply {
                // The title sits at the parent start, centered vertically; its start margin is
                // read and then written back unchanged.
                val titleParams = LayoutParamsFactory.create(this, WRAP_CONTENT, WRAP_CONTENT).apply {
                    val startMargin = marginStart
                    startToStart = PARENT_ID
                    marginStart = startMargin
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    validate()
                }
                addView(titleView, titleParams)

                val subtitleParams = LayoutParamsFactory.create(this, WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Constraints refer to views by id, and the title and button were created with
                    // View.NO_ID, so their ids are taken through ViewIds.existingOrNewId.
                    startToEnd = ViewIds.existingOrNewId(titleView)
                    marginStart = (4 * context.resources.displayMetrics.density).toInt()
                    endToStart = ViewIds.existingOrNewId(moreButton)
                    marginEnd = (16 * context.resources.displayMetrics.density).toInt()
                    // The subtitle sits between the title and the button, and bias 0 keeps it next
                    // to the title when the row has spare width, instead of centering it in the
                    // gap.
                    horizontalBias = 0f
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    validate()
                }
                addView(subtitleView, subtitleParams)

                // The button is 42dp tall, for example 126px at density 3, and is pinned to the
                // parent end.
                val buttonParams = LayoutParamsFactory.create(
                    this,
                    WRAP_CONTENT,
                    (42 * context.resources.displayMetrics.density).toInt()
                ).apply {
                    val endMargin = marginEnd
                    endToEnd = PARENT_ID
                    marginEnd = endMargin
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    validate()
                }
                addView(moreButton, buttonParams)
            }
            // The filled ConstraintLayout becomes the shimmer frame's child.
            AnkoInternals.addView(this, constraintLayout)
        }
    }

    private val recyclerView: RecyclerView by lazy {
        val inflater = themedContext(ctx, 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        (inflater.inflate(layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            // The list is horizontal and not reversed, but LinearLayoutManager follows layout
            // direction, so the root's RTL setting mirrors the item order.
            this.layoutManager = LinearLayoutManager(
                null,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = this@TransactionListLayout.adapter
            // With clipToPadding off, the 16dp side padding insets only the first and last items,
            // and items still scroll through the padded area.
            clipToPadding = false
            setPaddingRelative(
                (16 * context.resources.displayMetrics.density).toInt(),
                paddingTop,
                (16 * context.resources.displayMetrics.density).toInt(),
                paddingBottom
            )
        }
    }

    /**
     * Vertical column: the header comes first, with a 12dp top, 16dp start and 10dp end margin,
     * then the full-width list 12dp below it.
     */
    override val root: View by lazy {
        LinearLayout(themedContext(ctx, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            addView(
                shimmerLayout,
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    topMargin = (12 * context.resources.displayMetrics.density).toInt()
                    marginStart = (16 * context.resources.displayMetrics.density).toInt()
                    marginEnd = (10 * context.resources.displayMetrics.density).toInt()
                }
            )

            addView(
                recyclerView,
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    topMargin = (12 * context.resources.displayMetrics.density).toInt()
                }
            )
        }
    }

    override fun submitTransactions(transactionList: List<Transaction>) {
        // An empty list hides the whole strip and leaves the adapter's previous list in place.
        if (transactionList.isNotEmpty()) {
            root.show()

            adapter.submitList(transactionList)

            // One loading item is enough. With three items where one has isLoading true, the
            // header turns into placeholders; when all three are false, the titles and the button
            // appear.
            val isLoading = transactionList.find { it.isLoading }
            if (isLoading != null) {
                showLoadingState()
                shimmerLayout.e()
            } else {
                showEmptyState()
                shimmerLayout.a()
            }
        } else {
            root.gone()
        }
    }

    /**
     * Placeholder look: both texts get solid backgrounds and the button is hidden. The subtitle
     * holds only spaces so it keeps a visible width under WRAP_CONTENT, while the empty title has
     * no text width.
     */
    fun showLoadingState() {
        titleView.setSolidBackground()
        subtitleView.setSolidBackground()
        titleView.text = ""
        subtitleView.text = "                        "

        moreButton.gone()
    }

    /**
     * Used once no item is loading: it resets the appearance, sets the title and subtitle string
     * resources, and shows the button again.
     */
    fun showEmptyState() {
        titleView.resetAppearance()
        subtitleView.resetAppearance()
        titleView.text = ctx.getString(R.string.recent_transactions)
        subtitleView.text = ctx.getString(R.string.manage_transactions)

        moreButton.show()
    }
}
