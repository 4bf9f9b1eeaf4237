/*
 * Makes one api call that marks the given component as read and returns the service's response
 * unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import ir.mimelin.android.data.model.api.learnIncome.LearnAsReadResponse

internal class LearnComponentReader(
    private val model: MainViewModel,
    private val componentId: String
) {

    suspend operator fun invoke(): LearnAsReadResponse {
        return model.apiService.markComponentAsRead(componentId)
    }
}
