package app.mvp.info

import element.ElementsResponse
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import markup.ApiResponse
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.information.InformationData

/**
 * Extends the info contract with details, cards, information and delete results.
 */
interface DetailsPresenter : InfoPresenter {
    fun observeDetails(): StateFlow<ElementsResponse.Data?>
    fun observeDebitCards(): StateFlow<List<DebitCard>?>
    fun observeInformation(): StateFlow<InformationData?>
    /**
     * Both the pair and its list may be null, so observers must check each.
     */
    fun observeDeleteResult(): SharedFlow<Pair<String, ArrayList<ApiResponse.FineItem>?>?>
    fun onRefresh()
    fun onClose()
    fun deleteItem(deleteId: String)

    /** Resets the delete result, so a later success reaches observers again ([onRefresh]). */
    fun refreshDeleteStateFlow()

    /** Deletes the stored card [deleteId] ([deleteItem]). */
    fun deleteCardInfo(deleteId: String)

    /** Clears the markup shown ([onClose]). */
    fun clearMarkupFlow()
}
