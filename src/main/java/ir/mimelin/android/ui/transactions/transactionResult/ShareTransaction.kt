/*
 * Builds the action panel for a transaction result screen: an optional text link above one row of
 * equal-width buttons for download, share and inquiry. The constructor wires each button to a
 * callback, but the callbacks fire only after setTransaction has stored a transaction; until then,
 * clicks do nothing. setTransaction then shows or hides views based on the transaction's state key
 * and its type flags. It only ever hides the download, spacer and share views and only ever shows
 * the repeat link and inquiry button, so it never undoes an earlier call's changes and each
 * instance should receive a single transaction.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import analytics.mediumTypeface
import analytics.setGone
import analytics.setVisible
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import buttons.secondaryOutlinedButton
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.textColor
import splitties.views.topPadding
import viewstyle.setBackgroundColorResource

/**
 * The view takes callback arguments, so it has no (Context, AttributeSet) constructor for XML
 * inflation, which is why Lint's ViewConstructor warning is suppressed.
 */
@SuppressLint("ViewConstructor")
class ShareTransaction(
    context: Context,
    shareReceiptListener: (transaction: Transaction) -> Unit,
    downloadListener: (transaction: Transaction) -> Unit,
    private val repeatTransactionListener: (transaction: Transaction) -> Unit,
    showInquiryResult: (transaction: Transaction) -> Unit
) : LinearLayout(context) {
    /**
     * Starts gone. setTransaction makes it visible with either the repeat text or the back-to-main
     * text.
     */
    private val repeatView: TextView
    private val shareButton: MaterialButton
    private val downloadButton: MaterialButton
    private val inquiryButton: MaterialButton
    private val divider: View
    /**
     * Stays null until setTransaction runs. The button click handlers read it at click time, so
     * they always see the latest value set.
     */
    private var transaction: Transaction? = null

    init {
        repeatView = textView {
            gravity = Gravity.CENTER_VERTICAL
            text = context.getString(R.string.do_repeat)
            textSize = 14F
            typeface = context.mediumTypeface
            textColor = color(R.color.app_primary_color)
            compoundDrawablePadding = dip(8)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_repeat, 0, 0, 0)
            topPadding = dip(8)
            setGone()
        }

        // The corner radius equals the button height, which gives fully rounded ends. The tint
        // list picks the disabled color whenever isEnabled is false.
        shareButton = MaterialComponentsStyles(context).button.unelevated {
            height = this.context.resources.getDimension(R.dimen.button_height_normal).toInt()
            insetBottom = 0
            insetTop = 0
            cornerRadius = context.resources.getDimension(R.dimen.button_height_normal).toInt()
            textSize = 14F
            typeface = ResourcesCompat.getFont(this.context, R.font.medium)
            includeFontPadding = false
            setText(R.string.share)
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),  // enabled
                    intArrayOf(-android.R.attr.state_enabled) // disabled
                ),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.app_primary_color),  // enabled
                    ContextCompat.getColor(this.context, R.color.button_disabled_color) // disabled
                )
            )
            textColor = color(R.color.background_light)
            setRippleColorResource(R.color.button_ripple_color)
            setOnClickListener {
                transaction?.let {
                    shareReceiptListener(it)
                }
            }
        }

        // Uses a secondaryOutlinedButton with the download_receipt label and forwards clicks to
        // downloadListener once a transaction is set.
        downloadButton = context.secondaryOutlinedButton(R.string.download_receipt).apply {
            setOnClickListener {
                transaction?.let {
                    downloadListener(it)
                }
            }
        }

        // Styled the same as the share button but starts gone. setTransaction shows it in the
        // share button's place for inquiry transactions.
        inquiryButton = MaterialComponentsStyles(context).button.unelevated {
            height = this.context.resources.getDimension(R.dimen.button_height_normal).toInt()
            insetBottom = 0
            insetTop = 0
            cornerRadius = context.resources.getDimension(R.dimen.button_height_normal).toInt()
            textSize = 14F
            typeface = ResourcesCompat.getFont(this.context, R.font.medium)
            includeFontPadding = false
            setText(R.string.do_inquiry)
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),  // enabled
                    intArrayOf(-android.R.attr.state_enabled) // disabled
                ),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.app_primary_color),  // enabled
                    ContextCompat.getColor(this.context, R.color.button_disabled_color) // disabled
                )
            )
            setGone()
            textColor = color(R.color.background_light)
            setRippleColorResource(R.color.button_ripple_color)
            setOnClickListener {
                transaction?.let {
                    showInquiryResult(it)
                }
            }
        }

        // blank spacer between the download and share buttons
        divider = view<View>()
        setBackgroundColorResource(android.R.color.transparent)
        orientation = VERTICAL
        // Child views inherit this layout direction by default, so the button row below also lays
        // out right to left and its first child, the download button, sits at the right edge.
        layoutDirection = LAYOUT_DIRECTION_RTL

        addView(repeatView, lParams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        // Each button has zero width and weight 1, so the visible buttons split whatever width the
        // 24dp spacer leaves. Gone views take no space, so an unsuccessful non-inquiry transaction
        // leaves the share button filling the whole row.
        addView(horizontalLayout {
            addView(downloadButton, lParams(width = 0) {
                weight = 1F
            })
            addView(divider, lParams(width = dip(24), height = wrapContent))
            addView(shareButton, lParams(width = 0) {
                weight = 1F
            })
            addView(inquiryButton, lParams(width = 0) {
                weight = 1F
            })
        }, lParams(matchParent, dip(52)) {
            topMargin = dip(4)
        })


    }

    fun setTransaction(transaction: Transaction) {
        this.transaction = transaction
        // Because this is an else-if, the repeat link appears only for successful top-up, mobile
        // internet package or charity transactions. For unsuccessful ones, the download button and
        // spacer are removed instead.
        if (transaction.state?.key == Transaction.StatusType.UnsuccessfulStatus.type) {
            downloadButton.setGone()
            divider.setGone()
        } else if (transaction.state?.key == Transaction.StatusType.SuccessfulStatus.type &&
            (transaction.isTopUp || transaction.isMobileInternetPackage || transaction.isCharity)
        ) {
            repeatView.text = context.getString(R.string.do_repeat)
            repeatView.setVisible()
        }

        // This check runs separately from the state checks above. A shop or insurance transaction
        // shows back_to_main here, replacing the repeat text if both branches matched.
        if (transaction.isShop || transaction.isInsurance) {
            repeatView.text = context.getString(R.string.back_to_main)
            repeatView.setVisible()
        }
        // The listener is set even when the link stays gone. It captures this call's transaction
        // parameter rather than the field, and each call replaces the previous listener.
        repeatView.setOnClickListener {
            repeatTransactionListener(transaction)
        }
        // For an inquiry, the inquiry button takes the share button's slot and keeps the same
        // weight.
        if (transaction.isInquiry) {
            shareButton.setGone()
            inquiryButton.setVisible()
        }
    }

}
