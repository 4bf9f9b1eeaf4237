package app.shop.flow

import no.i0_2
import shop.dto.PurchasesStateResponse

interface FilterSource : ProductFlowSource {
    /**
     * Filter state arrives as a purchases state response.
     */
    val filters: i0_2<PurchasesStateResponse?>
}
