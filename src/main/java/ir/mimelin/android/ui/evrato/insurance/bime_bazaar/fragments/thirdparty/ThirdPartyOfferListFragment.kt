/*
 * Lists the insurance offers held by the host activity, or an empty-state message when there are
 * none, with a floating button that opens a filter sheet. The view tree is built in code: a
 * RecyclerView and an empty-state column overlap inside a frame, and the button is pinned
 * bottom-left. The activity's offers list is handed to OfferAdapter by reference, and the
 * activity's change callback only refreshes the adapter, so filtering has to change that same
 * list. Tapping an offer arrives through OfferSelectListener: the activity records the choice,
 * then navigation moves to the review screen.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import analytics.medium
import analytics.setGone
import analytics.setImageTint
import analytics.setVisible
import analytics.toggleVisibility
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.binding.OfferItemBinding
import app.inquiry.LayoutParamsBuilder
import insurance.InsuranceOfferListDirections
import insurance.OfferSelectListener
import ir.mimelin.android.R
import model.ValueItem
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ThirdPartyOfferListFragment : BimeBazaarFragment() , OfferSelectListener{

    private lateinit var rv: RecyclerView
    private lateinit var fab: FloatingActionButton
    private lateinit var llEmptyState: LinearLayout
    private lateinit var emptyStateIcon: ImageView
    private lateinit var tVDesc: TextView

    /**
     * Every view field is assigned here, because onViewCreated reads rv, fab, llEmptyState and
     * tVDesc without checks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        val layout = FrameLayout(requireContext())
        layout.layoutParams = LayoutParamsBuilder.createFrame(LayoutParamsBuilder.MATCH_PARENT, LayoutParamsBuilder.MATCH_PARENT)

        // List and empty state share this frame; onViewCreated decides which one is shown.
        layout.frameLayout {
            rv = RecyclerView(requireContext())
            addView(rv, ViewGroup.LayoutParams(matchParent, matchParent))

            verticalLayout {
                llEmptyState = this

                frameLayout {
                    emptyStateIcon = imageView {
                        setImageResource(R.drawable.ic_no_insurance)
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                space().lparams(wrapContent, dip(16))

                tVDesc = textView {
                    textSize = 16f
                    textColorResource = R.color.textColorPrimary
                    typeface = context.medium
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(R.string.no_request_yet)
                }
            }.lparams(matchParent, matchParent) { topMargin = dip(40) }

        }

        fab = FloatingActionButton(requireContext()).apply {
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
            setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_round_filter_list_24))
            setImageTint(R.color.evratoBackground)
        }

        layout.addView(
            fab, LayoutParamsBuilder.createFrame(
                LayoutParamsBuilder.WRAP_CONTENT,
                LayoutParamsBuilder.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.LEFT,
                leftMargin = 24f,
                bottomMargin = 24f
            )
        )

        // The callback only redraws rows; the empty-state choice made in onViewCreated stays as it
        // was.
        mActivity.setOnOffersChanged {
            rv.adapter?.notifyDataSetChanged()
        }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val offers: ArrayList<ValueItem> = mActivity.offers

        // Decided once per view; the default no_request_yet text is replaced with empty_offer.
        if (offers.isEmpty()) {
            llEmptyState.setVisible()
            tVDesc.textResource = R.string.empty_offer
        } else {
            llEmptyState.setGone()
        }

        rv.adapter = OfferAdapter(offers)

        fab.setOnClickListener { openFilterSheet(it) }
    }

    private fun openFilterSheet(view: View) {
        // Any exception from building or running the navigation is caught and dropped, so a tap
        // that cannot navigate does nothing.
        try {
            val action = InsuranceOfferListDirections.actionOfferListToFilterBottomSheet()
            findNavController().navigate(action)
        } catch (ex: Exception) {
        }
    }

    override fun onOfferClicked(offer: ValueItem) {
        // The activity holds the chosen offer before navigation, so it is already set when the
        // review destination opens.
        mActivity.selectOffer(offer)

        val action = InsuranceOfferListDirections.actionOfferListToOfferReview()
        findNavController().navigate(action)
    }


    inner class OfferAdapter(private val offers: List<ValueItem>) :
        RecyclerView.Adapter<OfferAdapter.OfferViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = OfferItemBinding.inflate(inflater, parent, false)
            return OfferViewHolder(binding)
        }


        /**
         * Holders are reused, so discount views, the detail section and the arrow rotation are
         * reset on every bind; otherwise a recycled row would keep another offer's discount or
         * open state.
         */
        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            val binding = holder.binding

           binding.apply {
               offer = offers[position]

               inquiry = mActivity.inquiry

               tvDiscount.setGone()
               tvDiscountValue.setGone()

               val debtResponse = binding.offer
               // Discount views are shown only for an offer whose hasDiscount is true.
               if (debtResponse != null && debtResponse.hasDiscount) {

                    tvDiscount.setVisible()
                    tvDiscountValue.setVisible()

                    val offerItem: ValueItem = offers[position]

                    // Discount as a percentage of price plus discount
                    val probability =
                        ((offerItem.discount?.toInt() ?: 0) * 100 / ((offerItem.price?.toInt() ?: 1) + (offerItem.discount?.toInt() ?: 0))).toString() + " %"
                    tvDiscount.text = probability

                }


                // The fragment, as OfferSelectListener, is passed to the row binding as its
                // listener.
                offerItemListener = this@ThirdPartyOfferListFragment
                // Applies the bound variables immediately, so the row is complete before it is
                // drawn.
                executePendingBindings()

                linear.setGone()
                btnInfo.rotation = 0f

                // Each tap turns the arrow by another 180 degrees and toggles the details.
                // beginDelayedTransition on the list animates the resulting size change.
                btnInfo.setOnClickListener { view ->
                    TransitionManager.beginDelayedTransition(this@ThirdPartyOfferListFragment.rv)

                    btnInfo.rotation += 180
                    linear.toggleVisibility()
                }
            }
        }

        override fun getItemCount(): Int {
            return offers.size
        }

        inner class OfferViewHolder(val binding: OfferItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
