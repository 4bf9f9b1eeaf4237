package app.mvp.info

import element.ElementsResponse
import markup.ApiResponse
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.information.InformationData
import no.i0_2
import no.y_2

/**
 * Extends the info contract with details, cards, information and delete results.
 */
interface DetailsPresenter : InfoPresenter {
    fun observeDetails(): i0_2<ElementsResponse.Data?>
    fun observeDebitCards(): i0_2<List<DebitCard>?>
    fun observeInformation(): i0_2<InformationData?>
    /**
     * Both the pair and its list may be null, so observers must check each.
     */
    fun observeDeleteResult(): y_2<Pair<String, ArrayList<ApiResponse.FineItem>?>?>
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
