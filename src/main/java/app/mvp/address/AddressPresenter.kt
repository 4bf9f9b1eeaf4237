/*
 * Shop presenter contract that exposes the address list and the latest address API result as
 * StateFlows, on top of ShopStateSource.
 */
package app.mvp.address

import api.common.ApiResult
import app.shop.flow.ShopStateSource
import ir.mimelin.android.data.model.api.shop.address.Address
import kotlinx.coroutines.flow.StateFlow

interface AddressPresenter : ShopStateSource {
    fun observeAddresses(): StateFlow<ArrayList<Address>>
    fun observeAddressResult(): StateFlow<ApiResult>
}
