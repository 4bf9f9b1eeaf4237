package app.shop

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import no.i0_2
import app.shop.flow.ShopStateSource

/**
 * Exposes a label and the selectable value names alongside the shop state.
 */
interface ValueSource : ShopStateSource {
    val label: i0_2<String>
    val valueNames: i0_2<List<ValueName>>
}
