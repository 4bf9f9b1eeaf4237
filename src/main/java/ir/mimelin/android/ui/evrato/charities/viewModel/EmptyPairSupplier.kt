/*
 * Factory object that returns a new MutableStateFlow on each call; its first value pairs an empty
 * string with a new, empty list of fine items.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import markup.ApiResponse
import kotlinx.coroutines.flow.MutableStateFlow

object EmptyPairSupplier : () -> MutableStateFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> {
    override fun invoke(): MutableStateFlow<Pair<String, ArrayList<ApiResponse.FineItem>>> =
        MutableStateFlow(Pair("", arrayListOf()))
}
