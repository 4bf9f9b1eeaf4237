/*
 * Shows the car-body insurance offers held by the host activity and lets the user change cover
 * options, each of which starts a new inquiry. initUi links a vertical RecyclerView, through
 * OffersAdapter, to bimeActivity.getCarBodyOffers(). It also sets up two dialog-backed cover
 * buttons and four switches, and shows the empty-state layout when there are no offers. Every
 * cover change writes into bimeActivity.getCarBodyInquiry() and then calls inquireCarBodyOffers
 * with this fragment. updateOffers redraws the list and the empty state. Tapping an offer stores
 * it on the activity and navigates to the review destination.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import util.setGone
import util.setVisible
import util.toggleVisibility

import databinding.FragmentCarBodyOffersBinding
import databinding.ItemCarBodyOfferBinding

import views.applyTextStyle

import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment

import inquiry.InquiryResponse

import bimebazaar.CarBodyOffersFragmentDirections
import bimebazaar.OfferItemClickListener

/**
 * Implements OfferItemClickListener so each bound row can hand its offer back to this fragment
 * through data binding.
 */
class CarBodyOffersFragment : BimeBazaarFragment(), OfferItemClickListener {
    /**
     * Assigned in onCreateView; initUi, updateOffers and the adapter all read it, so none of them
     * may run before the view is inflated.
     */
    private lateinit var binding: FragmentCarBodyOffersBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCarBodyOffersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi runs only here, after binding has been set by onCreateView.
        initUi()
    }

    private fun initUi() {
        binding.rvOffers.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter keeps the list reference returned here, so later refreshes show whatever
        // that same list holds.
        binding.rvOffers.adapter = OffersAdapter(bimeActivity.getCarBodyOffers())
        
        // Both buttons start with an empty value in their format string; a chosen cover later
        // fills it as "<value> %".
        binding.coverPriceFluctuation.text = getString(R.string.done_disable_car_body_price_fluctuation_state, "")
        binding.crash.text = getString(R.string.done_disable_car_body_fire_state, "")
        binding.coverPriceFluctuation.setOnClickListener {
            // The callback receives the picked item, or null when nothing was chosen, and always
            // dismisses the dialog first.
            val dialogView = CoverItemListDialogView(requireContext()) {
                coverPriceFluctuationDialog.dismiss()
                // A new inquiry is sent only when the chosen value differs from the stored one, so
                // picking the same value twice sends no request. "0" counts as no cover: the label
                // is cleared and the button unchecked, while e.g. "10" gives "10 %" and checked.
                // With a null choice, the checked state is restored from the inquiry: checked only
                // if the stored value is non-null and not "0".
                if (it?.value != null) {
                    it.value?.let { c ->
                        if (c != bimeActivity.getCarBodyInquiry().getPriceFluctuationCover()) {
                            bimeActivity.getCarBodyInquiry().setPriceFluctuationCover(c)
                            bimeActivity.inquireCarBodyOffers(null, this)
                        }
                        if (c != "0")
                        {
                            binding.coverPriceFluctuation.text =
                                getString(R.string.done_disable_car_body_price_fluctuation_state, "$c %")
                            binding.coverPriceFluctuation.isChecked = true
                        } else {
                            binding.coverPriceFluctuation.text =
                                getString(R.string.done_disable_car_body_price_fluctuation_state, "")
                            binding.coverPriceFluctuation.isChecked = false
                        }
                    }
                }else{
//                  unchanged.
                    binding.coverPriceFluctuation.isChecked =
                        bimeActivity.getCarBodyInquiry().getPriceFluctuationCover() != null &&
                                bimeActivity.getCarBodyInquiry().getPriceFluctuationCover() != "0"
                }
            }
            // Not cancelable, so the dialog closes only through the item callback; it is stored in
            // the field so that callback can dismiss it.
            coverPriceFluctuationDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .show()
            // Options are bound after show(), into the view already attached to the dialog.
            dialogView.bindItems(bimeActivity.getPriceFluctuationOptions())
        }
        // Same flow as the price-fluctuation button, but for the parts-theft cover, and it reuses
        // the same dialog field.
        binding.crash.setOnClickListener {
            val dialogView =
                CoverItemListDialogView(requireContext()) {
                    // The shared field holds the parts-theft dialog here, because it is reassigned
                    // just before this dialog is shown.
                    coverPriceFluctuationDialog.dismiss()
                    if (it?.value != null) {
                        it.value?.let { c ->
                            if (c != bimeActivity.getCarBodyInquiry().getPartsTheftCover()) {
                                bimeActivity.getCarBodyInquiry().setPartsTheftCover(c)
                                bimeActivity.inquireCarBodyOffers(null, this)
                            }
                            if (c != "0")
                            {
                                binding.crash.text =
                                    getString(R.string.done_disable_car_body_fire_state, "$c %")
                                binding.crash.isChecked = true
                            } else {
                                binding.crash.text =
                                    getString(R.string.done_disable_car_body_fire_state, "")
                                binding.crash.isChecked = false
                            }
                        }
                    }else{
//                  unchanged.
                        binding.crash.isChecked =
                            bimeActivity.getCarBodyInquiry().getPartsTheftCover() != "0"
                    }
                }
            // Title and subtitle are replaced only for this dialog; the price-fluctuation dialog
            // keeps the view's own texts.
            dialogView.tvTitle.text = "\u0633\u0631\u0642\u062a \u062f\u0631\u062c\u0627 \u0642\u0637\u0639\u0627\u062a"
            dialogView.tvSubTitle.text =
                "\u067e\u0648\u0634\u0634 \u062c\u0647\u062a \u062c\u0628\u0631\u0627\u0646 \u062e\u0633\u0627\u0631\u062a \u0646\u0627\u0634\u06cc \u0627\u0632 \u0633\u0631\u0642\u062a \u0644\u0648\u0627\u0632\u0645 \u062e\u0648\u062f\u0631\u0648"
            coverPriceFluctuationDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setView(dialogView)
                .show()
            dialogView.bindItems(bimeActivity.getPartsTheftOptions())
        }
        // Same empty-state check as updateOffers, run once for the offers already present when the
        // view is built.
        if (bimeActivity.getCarBodyOffers().isEmpty()) {
            binding.llEmptyState.setVisible()
            binding.tvDesc.applyTextStyle(2131952920)
        } else {
            binding.llEmptyState.setGone()
        }

        // Each switch writes its flag to the inquiry and requests fresh offers at once, so every
        // toggle sends one inquiry.
        binding.toggleDriver.setOnCheckedChangeListener { _, isChecked ->
            bimeActivity.getCarBodyInquiry().setDriverCover(isChecked)
            bimeActivity.inquireCarBodyOffers(fragment = this)
        }
        binding.toggleNoPenalty.setOnCheckedChangeListener { _, isChecked ->

            bimeActivity.getCarBodyInquiry().setNoPenaltyCover(isChecked)
            bimeActivity.inquireCarBodyOffers(fragment = this)
        }
        binding.keyLock.setOnCheckedChangeListener { _, isChecked ->

            bimeActivity.getCarBodyInquiry().setKeyLockCover(isChecked)
            bimeActivity.inquireCarBodyOffers(fragment = this)
        }
        binding.thirdPartyExtension.setOnCheckedChangeListener { _, isChecked ->

            bimeActivity.getCarBodyInquiry().setThirdPartyExtension(isChecked)
            bimeActivity.inquireCarBodyOffers(fragment = this)
        }
    }

    /**
     * lateinit, but always assigned in a click handler before its dialog's callback can call
     * dismiss on it.
     */
    private lateinit var coverPriceFluctuationDialog: AlertDialog

    fun goToInfoActivity() {
        findNavController().navigate(CarBodyOffersFragmentDirections.actionCarBodyOffersFragmentToCarBodyOfferReviewFragment())
    }

    /**
     * Redraws all rows from the adapter's list and re-evaluates the empty state; it must run after
     * onCreateView because it uses binding.
     */
    fun updateOffers() {
        binding.rvOffers.adapter?.notifyDataSetChanged()
        if (bimeActivity.getCarBodyOffers().isEmpty()) {
            binding.llEmptyState.setVisible()
            binding.tvDesc.applyTextStyle(2131952920)
        } else {
            binding.llEmptyState.setGone()
        }
    }

    /**
     * Inner class so rows can reach bimeActivity and pass this fragment as their click listener.
     */
    inner class OffersAdapter(private val offers: List<InquiryResponse.Offer>) :
        RecyclerView.Adapter<OffersAdapter.OfferViewHolder>() {

        inner class OfferViewHolder(val binding: ItemCarBodyOfferBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = ItemCarBodyOfferBinding.inflate(inflater, parent, false)
            return OfferViewHolder(binding)
        }

        override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
            // The offer and the current inquiry are both handed to the item layout's bindings.
            holder.binding.offer = offers[position]
            holder.binding.bimeOption = bimeActivity.getCarBodyInquiry()
            // Discount views are hidden first because holders are recycled; otherwise a row
            // without a discount could keep the previous row's discount.
            holder.binding.tvDiscount.setGone()
            holder.binding.tvDiscountTitle.setGone()
            holder.binding.tvDiscountValue.setGone()

            // The percentage is taken against the pre-discount price, price + discount. Example:
            // price 80 and discount 20 give 20*100/(80+20) = 20 %. A null discount counts as 0 and
            // a null price as 1.
            if (holder.binding.offer?.hasDiscount() == true) {
                holder.binding.tvDiscount.setVisible()
                holder.binding.tvDiscountTitle.setVisible()
                holder.binding.tvDiscountValue.setVisible()
                // Discount as a percentage of the price before the discount
                holder.binding.tvDiscount.text =
                    "${
                        (
                                ((offers[position].getDiscount() ?: 0)*100) /
                                        (
                                                (offers[position].getPrice() ?: 1)
                                                        + (offers[position].getDiscount() ?: 0)))
                    } %"
            }

            holder.binding.onOfferItemClickListener = this@CarBodyOffersFragment
            // Applies the pending binding values now, so the row is complete before it is drawn.
            holder.binding.executePendingBindings()

            // Every bind resets the row to collapsed with the arrow at 0°, so a recycled holder
            // never shows another offer as expanded.
            holder.binding.linear.setGone()
            holder.binding.expandArrow.rotation = 0f
            holder.binding.expandArrow.setOnClickListener {

                TransitionManager.beginDelayedTransition(binding.rvOffers)

                // Each tap adds 180°, so the arrow flips direction each time the details section
                // toggles.
                holder.binding.expandArrow.rotation += +180f
                holder.binding.linear.toggleVisibility()

            }
        }

        override fun getItemCount(): Int = offers.size
    }

    /**
     * The offer is stored on the activity before navigating to the review destination.
     */
    override fun onOfferItemClick(offer: InquiryResponse.Offer) {
        bimeActivity.setSelectedOffer(offer)
        goToInfoActivity()
    }
}
