/*
 * Adds a nullable province-list flow and a non-null purchase-request flow to the insurance state.
 */
package insurance.contract

import app.insurance.Province
import app.insurance.fire.PrivoTraPurchaseRequest
import kotlinx.coroutines.flow.StateFlow

interface InsuranceListView : InsuranceBaseContract {
    fun observeCompanies(): StateFlow<ArrayList<Province>?>
    fun observeRequestState(): StateFlow<PrivoTraPurchaseRequest>
}
