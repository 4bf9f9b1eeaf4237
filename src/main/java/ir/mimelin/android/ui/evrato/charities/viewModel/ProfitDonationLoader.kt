/*
 * Requests the giveaway data for one shop id from the view model's API service.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import nc.GiveawayResponse

suspend fun ProfitDonationLoader(
    model: CharityViewModel,
    shopId: String
): GiveawayResponse = model.apiService.getGiveaway(shopId)
