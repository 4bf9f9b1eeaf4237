/*
 * Builds one transaction list row in code with the Splitties view DSL and fills it from a
 * Transaction. The constructor creates the text views, icon and divider, then places them in a
 * right-to-left ConstraintLayout. The icon sits on the start side with the title and date stacked
 * beside it. The amount with its currency hint, and the status below them, sit on the end side.
 * bind() can be called repeatedly on the same instance and overwrites texts, colors, icon and
 * divider visibility for the given transaction.
 */
package app.ui.sheet

import analytics.bold
import analytics.drawableOf
import analytics.format
import analytics.getColor
import analytics.medium
import analytics.regular
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import extensions.applyTextColor
import extensions.setDividerColor
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.widget.DividerView
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToEndOf
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding
import splitties.views.verticalPadding

class TransactionRowView(override val ctx: Context) : Ui {

    private val titleView: TextView
    private val statusView: TextView
    private val dateView: TextView
    private val amountView: TextView
    private val hintView: TextView
    private val iconView: ImageView
    private val dividerView: DividerView

    override val root: View

    init {
        titleView = textView {
            typeface = context.regular()
            setTextColor(color(R.color.vividBlue))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }
        val subtitleView = textView {
            typeface = context.medium()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(color(R.color.brownishGrey_two))
        }
        // The subtitle view is kept as statusView; bind writes the transaction state into it.
        statusView = subtitleView
        dateView = textView {
            typeface = context.bold()
            setTextColor(color(R.color.spaceGrey))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }
        amountView = textView {
            horizontalPadding = dip(4)
            verticalPadding = dip(1)
            typeface = context.regular()
            setTextColor(color(R.color.charcoal_grey))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        hintView = textView {
            text = ctx.getString(R.string.toman)
            setTextColor(color(R.color.vividBlue))
            // Plain textSize is read in sp, matching the explicit sp sizes on the other labels.
            textSize = 10f
            typeface = ctx.bold()
        }
        iconView = imageView()
        dividerView = DividerView(ctx).apply {
            setDividerColor(R.color.brownish_grey)
        }

        root = constraintLayout {
            // With a right-to-left direction, start constraints attach to the right edge and end
            // constraints to the left, so the icon sits on the right and the amount on the left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColor(getColor(R.color.white))

            addView(iconView, lParams(dip(24), dip(24)) {
                centerVertically()
                startOfParent(dip(20))
            })

            addView(titleView, lParams(matchConstraints, wrapContent) {
                topOfParent(dip(16))
                startToEndOf(iconView, dip(14))
            })

            addView(amountView, lParams(wrapContent, wrapContent) {
                topOfParent(dip(16))
                // The hint is pinned 16dp from the parent end and the amount ends 2dp before the
                // hint, so a longer amount grows toward the start.
                endToStartOf(hintView, dip(2))
            })

            addView(hintView, lParams(wrapContent, wrapContent) {
                // Tying both top and bottom to the amount centers the smaller hint vertically
                // against it.
                topToTopOf(amountView)
                bottomToBottomOf(amountView)
                endOfParent(dip(16))
            })
            addView(statusView, lParams(wrapContent, wrapContent) {
                topToBottomOf(amountView, dip(8))
                endToEndOf(hintView)
            })
            addView(dateView, lParams(wrapContent, wrapContent) {
                topToBottomOf(titleView, dip(8))
                startToEndOf(iconView, dip(14))
            })
            // The divider sits 16dp below the status text and spans from the title's start to the
            // amount's end. Its height comes from a dimension resource truncated to whole pixels.
            addView(dividerView, lParams(matchConstraints, context.resources.getDimension(R.dimen.transaction_divider_height).toInt()) {
                topToBottomOf(statusView, dip(16))
                startToStartOf(titleView)
                endToEndOf(amountView)
            })
            lParams(0, wrapContent)
        }
    }

    fun bind(transaction: Transaction?, isLastLine: Boolean) {
        titleView.text = transaction?.titleText
        val state = transaction?.state
        // With no transaction or no state, the amount is set in slate grey and the status text is
        // cleared.
        if (transaction != null && state != null) {
            // Status keys are compared against the type values of Transaction.StatusType. Failure
            // and success use fixed colors for both the amount and the status.
            when (state.key) {
                Transaction.StatusType.UnsuccessfulStatus.type -> {
                    amountView.setTextColor(amountView.color(R.color.rusty_red))
                    statusView.setTextColor(statusView.color(R.color.rusty_red))
                }
                Transaction.StatusType.SuccessfulStatus.type -> {
                    amountView.setTextColor(amountView.color(R.color.malachite2))
                    statusView.setTextColor(statusView.color(R.color.malachite2))
                }
                else -> {
                    // Other states carry their own color from the server
                    transaction.state?.color?.let { statusView.applyTextColor(Color.parseColor(it)) }
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. When the state has no color, both views keep the colors left by the
                    // previous bind.
                    transaction.state?.color?.let { amountView.applyTextColor(Color.parseColor(it)) }
                }
            }
            // The status label shows the state's persian text; a null value leaves the view empty.
            statusView.text = (transaction.state?.persian)
            amountView.text = transaction.priceToman?.toLong().format()
        } else {
            amountView.setTextColor(amountView.color(R.color.slate_grey))
            amountView.text = transaction?.priceToman?.toLong().format()
            statusView.setTextColor(statusView.color(R.color.brownishGrey_two))
            statusView.text = null
        }

        dateView.text = transaction?.issuedAt
        // Without a transaction or an icon, resource id 0 is passed to drawableOf.
        iconView.setImageDrawable(ctx.drawableOf(transaction?.typeIcon ?: 0))

        // bind hides the divider on the last row and shows it on every other row.
        dividerView.visibility = if (isLastLine) View.GONE else View.VISIBLE
    }
}
