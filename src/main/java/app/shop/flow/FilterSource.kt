/*
 * Exposes the purchases-state response as a state flow that may hold null.
 */
package app.shop.flow

import kotlinx.coroutines.flow.StateFlow
import shop.dto.PurchasesStateResponse

interface FilterSource : ProductFlowSource {
    val filters: StateFlow<PurchasesStateResponse?>
}
