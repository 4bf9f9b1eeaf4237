/*
 * Shows the fetched markup items in a bottom sheet for the selected element, and loads that
 * element's page on confirm.
 */
package ir.mimelin.android.ui.main.sections.showcase.main

import markup.ApiResponse
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.MarkupBottomSheet

fun MainShowcaseFragment.showMarkupSheetCoroutine(pair: Pair<String, ArrayList<ApiResponse.FineItem>>) {
    clearPending()
    // Pending state is cleared first, then responses for another key or with no items are dropped.
    if (pair.first != selectedElement?.markupKey || pair.second.isEmpty()) {
        return
    }
    MarkupBottomSheet(requireContext())
        .setTitle(selectedElement?.title ?: "")
        .setButtonText(selectedElement?.buttonText ?: getString(R.string.ok))
        .setOnConfirm {
            // Confirm clears the markup before loading the page, while dismiss only clears it.
            viewModel.clearMarkup()
            loadPage(selectedElement)
        }
        .setOnDismiss { viewModel.clearMarkup() }
        .setItems(pair.second)
        .show()
}
