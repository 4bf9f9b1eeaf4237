/*
 * Builds the header of a transaction result as a horizontally centered vertical stack: a 92dp
 * status icon, a rounded status pill, a tracking-number line and an info line that stays hidden
 * until a failure is shown. setTransaction matches the transaction's state key against the type
 * strings in the Status enum to choose the icon, pill colors and title. It picks more specific
 * titles for charity, add-credit and money-transfer transactions, then fills in the tracking
 * number. Any key other than the successful and unsuccessful strings falls through to the waiting
 * style.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import colors.colorResolver
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import analytics.PriceFormatter
import utils.boldTypeface
import utils.color
import utils.regularTypeface
import utils.setGone
import utils.setVisible
import viewdsl.baseViewFactory
import viewdsl.styleId
import viewpadding.setHorizontalPadding

class PurchaseStatus(context: Context) : LinearLayout(context) {

    private val ivStatus = context.baseViewFactory()
        .create(ImageView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
        }

    private val tvStatus = context.baseViewFactory()
        .create(TextView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
            textSize = 12f
            typeface = context.boldTypeface
            val verticalPadding = (10 * context.resources.displayMetrics.density).toInt()
            // Vertical padding is set first while the current side padding is kept, then the side
            // padding is overwritten with 20dp, giving the pill 10dp by 20dp of inner spacing.
            setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
            setHorizontalPadding((20 * context.resources.displayMetrics.density).toInt())
            // This first rounded background has no color; each setTransaction call replaces it
            // with a tinted one.
            background = GradientDrawable().apply {
                cornerRadius = 12 * context.resources.displayMetrics.density
            }
            gravity = Gravity.CENTER
        }
    private val tvTrackingNumber = context.baseViewFactory()
        .create(TextView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
        }

    private val tvMoreInfo = context.baseViewFactory()
        .create(TextView::class.java, context.styleId(0))
        .apply {
            id = View.NO_ID
            textSize = 10f
            typeface = context.regularTypeface
            setTextColor(this.context.colorResolver(R.color.color_gray_9C9B9E))
            gravity = Gravity.CENTER
            // This line is hidden by default. Only the unsuccessful branch shows it, and nothing
            // here hides it again.
            setGone()
        }

    init {

        orientation = VERTICAL
        // Centering affects the wrap_content children, the icon and the tracking number. The pill
        // and the info line fill the width minus side margins of 42dp and 60dp.
        gravity = Gravity.CENTER_HORIZONTAL

        addView(
            ivStatus,
            LayoutParams(
                (92 * context.resources.displayMetrics.density).toInt(),
                (92 * context.resources.displayMetrics.density).toInt()
            )
        )

        addView(
            tvStatus,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (24 * context.resources.displayMetrics.density).toInt()
                rightMargin = (42 * context.resources.displayMetrics.density).toInt()
                leftMargin = (42 * context.resources.displayMetrics.density).toInt()
            }
        )

        addView(
            tvTrackingNumber,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
            }
        )

        addView(
            tvMoreInfo,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
                rightMargin = (60 * context.resources.displayMetrics.density).toInt()
                leftMargin = (60 * context.resources.displayMetrics.density).toInt()
            }
        )
    }

    fun setTransaction(transaction: Transaction) {

        // apply runs only when both the state and its key are non-null. Otherwise the icon, pill
        // and title keep their earlier or initial look, though the tracking number below is still
        // filled in.
        transaction.state?.key?.apply {
            // Keys are matched by exact string equality: "successful" gives the success style,
            // "unsuccessful" gives the failure style, and anything else, including "waiting" or an
            // unknown key, gives the waiting style.
            when (this) {
                Status.SuccessState.type -> {
                    tvStatus.setTextColor(
                        tvStatus.context.colorResolver(Status.SuccessState.descriptionColor)
                    )
                    // Each call builds a new drawable with a 12dp radius and the state's tint; at
                    // density 3 the radius is 36px.
                    tvStatus.background = GradientDrawable().apply {
                        cornerRadius = 12 * context.resources.displayMetrics.density
                        setTint(tvStatus.context.color(Status.SuccessState.descriptionBg))
                    }
                    ivStatus.setImageResource(Status.SuccessState.ivStatus)
                    // The flags are checked in order and the first true one wins, so a transaction
                    // that is both charity and money transfer gets the charity title. With no flag
                    // set, the generic purchase title is used.
                    when {
                        transaction.isCharity -> {
                            tvStatus.text = context.getString(R.string.result_charity_success_title)
                        }
                        transaction.isAddCredit -> {
                            tvStatus.text = context.getString(R.string.result_card_credit_success_title)
                        }
                        transaction.isMoneyTransfer -> {
                            tvStatus.text =
                                context.getString(R.string.result_transfer_success_title)
                        }
                        else -> tvStatus.text = context.getString(Status.SuccessState.description)


                    }
                }
                Status.UnsuccessState.type -> {
                    tvStatus.setTextColor(
                        tvStatus.context.colorResolver(Status.UnsuccessState.descriptionColor)
                    )
                    tvStatus.background = GradientDrawable().apply {
                        cornerRadius = 12 * context.resources.displayMetrics.density
                        setTint(tvStatus.context.color(Status.UnsuccessState.descriptionBg))
                    }
                    ivStatus.setImageResource(Status.UnsuccessState.ivStatus)
                    // Of the enum constants, only UnsuccessState supplies moreInfo, so this branch
                    // always sets the failure subtitle.
                    tvMoreInfo.text = Status.UnsuccessState.moreInfo?.let { context.getString(it) }
                    tvMoreInfo.setVisible()

                    // The order of checks matches the success branch, so each kind of transaction
                    // gets its paired failure title.
                    when {
                        transaction.isCharity -> {
                            tvStatus.text = context.getString(R.string.result_charity_unsuccessful_title)

                        }
                        transaction.isAddCredit -> {
                            tvStatus.text = context.getString(R.string.result_card_credit_unsuccessful_title)
                        }
                        transaction.isMoneyTransfer -> {
                            tvStatus.text =
                                context.getString(R.string.result_transfer_unsuccessful_title)
                        }
                        else -> tvStatus.text = context.getString(Status.UnsuccessState.description)

                    }

                }
                else -> {
                    // This branch leaves tvMoreInfo alone, so a failure subtitle shown by an
                    // earlier call stays visible.
                    tvStatus.setTextColor(
                        tvStatus.context
                            .colorResolver(Status.WaitingState.descriptionColor)
                    )
                    // Shop transactions get the fixed waiting title. Others use the state's
                    // persian text, and if that is null the pill keeps whatever text it already
                    // had.
                    if (transaction.isShop)
                        tvStatus.text = tvStatus.context.getString(Status.WaitingState.description)

                    else {
                        transaction.state?.persian?.let { tvStatus.text = it }
                    }
                    tvStatus.background = GradientDrawable().apply {
                        cornerRadius = 12 * tvStatus.context.resources.displayMetrics.density
                        setTint(tvStatus.context.color(Status.WaitingState.descriptionBg))
                    }
                    ivStatus.setImageResource(Status.WaitingState.ivStatus)
                }
            }
        }
        // The tracking number is set only when present; a null value leaves the previous text.
        // Both parts use the same green, the regular typeface and 14sp, so the label and the
        // number differ only in their text.
        transaction.internalTrackingNumber?.let {
            val appContext = Base.appContext
            tvTrackingNumber.text = PriceFormatter.formatStyled(
                context.getString(R.string.tracking_number_id),
                it,
                appContext.color(R.color.color_green_2FCF73),
                appContext.color(R.color.color_green_2FCF73),
                appContext.regularTypeface,
                appContext.regularTypeface,
                14f,
                14f
            )
        }
    }


    /**
     * Each constant links a state key string from the transaction to a title string, a text color,
     * a pill background color and an icon. moreInfo defaults to null, and only the failure state
     * supplies a subtitle. WaitingState's resources also serve any key that matches neither of the
     * other types.
     */
    enum class Status(
        val type: String,
        @StringRes val description: Int,
        @ColorRes val descriptionColor: Int,
        @ColorRes val descriptionBg: Int,
        @DrawableRes val ivStatus: Int,
        @StringRes val moreInfo: Int? = null
    ) {

        SuccessState(
            "successful",
            R.string.common_result_purchase_success_title,
            R.color.color_green_00CC80,
            R.color.color_green_EBFFF5,
            R.drawable.ic_label_success,
        ),

        UnsuccessState(
            "unsuccessful",
            R.string.common_result_purchase_failure_title2,
            R.color.color_red_D54829,
            R.color.color_red_FAE8E5,
            R.drawable.ic_label_failed,
            R.string.common_result_purchase_failure_subtitle2
        ), WaitingState(
            "waiting",
            R.string.common_result_purchase_waiting_title2,
            R.color.color_blue_4261EB,
            R.color.color_yellowb_FFF5CC,
            R.drawable.ic_label_waiting
        )

    }

}
