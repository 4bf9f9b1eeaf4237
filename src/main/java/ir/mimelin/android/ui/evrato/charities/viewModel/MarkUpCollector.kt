/*
 * Hands a pair of a string and a fine-item list to the view model's markUpChannel through emit.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import markup.ApiResponse

suspend fun MarkUpCollector(
    model: CharityViewModel,
    item: Pair<String, ArrayList<ApiResponse.FineItem>>
) = model.markUpChannel.emit(item)
