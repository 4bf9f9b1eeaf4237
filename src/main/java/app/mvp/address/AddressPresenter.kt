package app.mvp.address

import api.common.ApiResult
import app.shop.flow.ShopStateSource
import ir.mimelin.android.data.model.api.shop.address.Address
import no.i0_2

/**
 * Adds address list and address result streams to the shop state source.
 */
interface AddressPresenter : ShopStateSource {
    fun observeAddresses(): i0_2<ArrayList<Address>>
    fun observeAddressResult(): i0_2<ApiResult>
}
