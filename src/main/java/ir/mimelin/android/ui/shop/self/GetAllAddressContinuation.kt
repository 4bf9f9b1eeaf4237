/*
 * Fetches the address list from the data manager and returns it unchanged.
 */
package ir.mimelin.android.ui.shop.self

import address.AddressListResponse

@Suppress("FunctionName")
private suspend fun ShopViewModel.`getAllAddressContinuation`(): AddressListResponse {
    return getDataManager().getAddresses()
}
