/*
 * Asks the api service to delete one refer id and returns its possibly null action response.
 */
package ir.mimelin.android.ui.main.viewmodel

import account.ActionResponse

internal class ReferIdDeleter(
    private val model: MainViewModel,
    private val referId: String
) {

    suspend operator fun invoke(): ActionResponse? {
        return model.apiService.deleteReferId(referId)
    }
}
