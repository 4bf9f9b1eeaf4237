package insurance.contract

import app.insurance.Province
import app.insurance.fire.PrivoTraPurchaseRequest
import no.i0_2

/**
 * Adds company and purchase-request streams to the shared insurance view contract.
 */
interface InsuranceListView : InsuranceBaseContract {
    fun observeCompanies(): i0_2<ArrayList<Province>?>
    fun observeRequestState(): i0_2<PrivoTraPurchaseRequest>
}
