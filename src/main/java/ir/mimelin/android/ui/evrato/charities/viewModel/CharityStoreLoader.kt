/*
 * Fetches extra info for a shop id through the API service, passing the Shop id type by its enum
 * name.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import ir.mimelin.android.data.model.api.shop.IdType
import shop.dto.MoreInfoRequestResult

suspend fun CharityStoreLoader(
    model: CharityViewModel,
    id: String
): MoreInfoRequestResult = model.apiService.fetchMoreInfo(IdType.Shop.name, id)
