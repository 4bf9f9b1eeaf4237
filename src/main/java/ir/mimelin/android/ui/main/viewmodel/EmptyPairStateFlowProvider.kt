/*
 * Each call returns a new shared flow with default settings, so it keeps no replay and drops
 * values emitted while nobody collects.
 */
package ir.mimelin.android.ui.main.viewmodel

import markup.ApiResponse
import kotlinx.coroutines.flow.MutableSharedFlow

internal object EmptyPairStateFlowProvider : () -> MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem?>>?> {
    override fun invoke(): MutableSharedFlow<Pair<String, ArrayList<ApiResponse.FineItem?>>?> = MutableSharedFlow()
}
