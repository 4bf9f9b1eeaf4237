/*
 * Shows a review of the car-body offer and leads on to the insured person's details. bindViews
 * passes the activity's current inquiry and user info to the layout's data-binding variables.
 * onCreateView must therefore inflate the binding before onViewCreated calls bindViews.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.binding.CarBodyOfferReviewBinding

import directions.CarBodyOfferReviewDirections

import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment

class CarBodyOfferReviewFragment : BimeBazaarFragment() {

    private lateinit var binding: CarBodyOfferReviewBinding

    fun navigateToInsuranceUserInfo() {
        // Navigation goes through the host activity's navigateTo rather than this fragment's own
        // NavController.
        bimeActivity.navigateTo(CarBodyOfferReviewDirections.toInsuranceUserInfo())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = CarBodyOfferReviewBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    fun bindViews() = with(binding) {
        offer = bimeActivity.getCarBodyInquiry()
        userInfo = bimeActivity.getUserInfo()
        button.setOnClickListener { navigateToInsuranceUserInfo() }
    }
}
