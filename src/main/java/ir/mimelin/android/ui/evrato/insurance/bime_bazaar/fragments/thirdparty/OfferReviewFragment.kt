package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ListItem2
import xl.OfferReviewFragmentDirections

/**
 * Fragment for reviewing insurance offers before proceeding to user information entry.
 */
class OfferReviewFragment : BimeBazaarFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ListItem2

    /**
     * Navigates to the insurance user information form.
     * Called when the user confirms their offer selection.
     */
    fun navigateToInsuranceUserInfo() {
        // With no selected offer the tap does nothing and the user stays on this screen.
        bimeActivity.selectedOffer?.let { valueItem ->
            bimeActivity.navigateWithOffer(OfferReviewFragmentDirections.actionFragmentOfferReviewToInsuranceUserInfo(), valueItem)
        }
    }

    /**
     * Sets up click listeners for navigation buttons.
     */
    fun bindClickListeners() {
        binding.nextButton.setOnClickListener { navigateToInsuranceUserInfo() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListItem2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = bimeActivity.thirdPartyViewModel
        binding.valueItem = bimeActivity.selectedOffer
        // Applies the view model and offer now, so the views show them on the first frame instead
        // of after the next binding pass.
        binding.executePendingBindings()
        bindClickListeners()
    }
}
