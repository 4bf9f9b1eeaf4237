/*
 * Shop state source that also exposes a label and a value-name list as state flows.
 */
package app.shop

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import app.shop.flow.ShopStateSource
import kotlinx.coroutines.flow.StateFlow

interface ValueSource : ShopStateSource {
    val label: StateFlow<String>
    val valueNames: StateFlow<List<ValueName>>
}
