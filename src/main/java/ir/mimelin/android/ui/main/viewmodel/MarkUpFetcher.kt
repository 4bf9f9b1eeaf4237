package ir.mimelin.android.ui.main.viewmodel

import response.ApiResponse

/** Suspend block behind MainViewModel.getMarkUp: loads the markup for [key]. */
class MarkUpFetcher(private val model: MainViewModel, private val key: String) {
    /**
     * Each call makes a fresh request, and any failure propagates to the caller.
     */
    suspend operator fun invoke(): ApiResponse = model.apiService.fetchMarkup(key)
}
