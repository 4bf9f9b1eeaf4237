/*
 * Fills a card with one airline booking taken from a Transaction. setTicket first calls
 * initBinding, which clears the card and inflates a fresh item layout into it. It then styles the
 * card and writes the first departure flight's route, airline logo and name, date, one passenger
 * count and PNR into the bound views. The binding lives in a lateinit field, so setTicket or
 * initBinding must run before anything reads it.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import app.binding.ItemMyTicketBinding
import coil.Coil
import coil.request.ImageRequest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import utils.dpToPx
import utils.dpToPxInt

/**
 * Card that shows one airline ticket. Each setTicket call inflates and attaches a new item layout,
 * in place of the one before, and fills it.
 */
class TicketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CardView(context, attrs) {
    /**
     * Assigned only by initBinding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ItemMyTicketBinding

    fun setTicket(ticket: Transaction?) {
        initBinding()

        cardElevation = 0f

        radius = dpToPx(context, 8f)

        // This runs after initBinding, so these margined params replace the plain match-parent
        // params that initBinding assigns.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).also {
            it.leftMargin = dpToPxInt(context, 8)
            it.rightMargin = dpToPxInt(context, 8)
            it.bottomMargin = dpToPxInt(context, 8)
        }

        // Only the first flight of the departure leg is shown; a null anywhere in the chain or an
        // empty flight list leaves flight null.
        val flight = ticket?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()

        // Kotlin string templates print a null region as the text null, so a missing flight still
        // produces a title.
        mBinding.tvTitle.text = "پرواز ${flight?.departure?.region} به ${flight?.arrival?.region}"
        // The logo loads asynchronously: the request is queued, and Coil sets the image into
        // imgBrand when it completes.
        Coil.imageLoader(mBinding.imgBrand.context).enqueue(
                ImageRequest.Builder(mBinding.imgBrand.context)
                        .data(flight?.airline?.logoUrl)
                        .target(mBinding.imgBrand)
                        .build()
        )

        mBinding.tvAirlineName.text = flight?.airline?.name
        mBinding.tvDate.text = flight?.persianDepartureDate

        val count = ticket?.info?.airlineTicket?.travels?.departure?.passengerTypes

        // The last non-zero passenger count is the one left visible
        if(count?.adult?.toInt() != 0) {
            mBinding.tvAdultCount.visibility = View.VISIBLE
            mBinding.tvInfantCount.visibility = View.GONE
            mBinding.tvChildCount.visibility = View.GONE
            mBinding.tvAdultCount.text = "${count?.adult}"
        }

        // Each block hides the other two, so for adult 2, child 1 and infant 0 the child view ends
        // visible showing 1. A null passenger-type object passes all three tests, since null is
        // not 0.
        if(count?.child?.toInt() != 0) {
            mBinding.tvChildCount.visibility = View.VISIBLE
            mBinding.tvAdultCount.visibility = View.GONE
            mBinding.tvInfantCount.visibility = View.GONE
            mBinding.tvChildCount.text = "${count?.child}"
        }

        if(count?.infant?.toInt() != 0) {
            mBinding.tvInfantCount.visibility = View.VISIBLE
            mBinding.tvChildCount.visibility = View.GONE
            mBinding.tvAdultCount.visibility = View.GONE
            mBinding.tvInfantCount.text = "${count?.infant}"
        }


        mBinding.tvPnr.text = ticket?.info?.airlineTicket?.travels?.departure?.pnr


    }


    fun initBinding() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout of an earlier ticket goes first, so a rebound card holds one.
        removeAllViews()
        // attachToRoot is true, so the inflated layout becomes this card's child.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.item_my_ticket, this, true)

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        mBinding.container.isClickable = true
        mBinding.container.isFocusable = true
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)


    }
}
