/*
 * Creates a giveaway through the API service, using isRecurrentPayment to choose between a
 * recurrent entry and a one-time donation entry in the request.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import nc.SpecialDonationRequest
import nc.SpecialDonationResult

suspend fun SpecialDonationRunner(
    isRecurrentPayment: Boolean,
    charityId: String,
    isDaily: Boolean,
    model: CharityViewModel
): SpecialDonationResult = if (isRecurrentPayment) {
    // Only the recurrent argument is given here, and both branches pass the same charityId and
    // isDaily.
    model.apiService.createGiveaway(
        SpecialDonationRequest(
            recurrent = SpecialDonationRequest.Recurrent(charityId, isDaily)
        )
    )
} else {
    model.apiService.createGiveaway(
        SpecialDonationRequest(
            donation = SpecialDonationRequest.Donation(charityId, isDaily)
        )
    )
}
