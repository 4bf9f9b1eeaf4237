/*
 * Fetches the detailed list of the user's refer ids; the result may be null.
 */
package ir.mimelin.android.ui.main.viewmodel

import income.ReferIdsResponse

internal class ReferIdsFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): ReferIdsResponse? {
        return model.apiService.getDetailedMyReferIds()
    }
}
