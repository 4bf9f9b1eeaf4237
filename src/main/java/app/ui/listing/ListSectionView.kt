/*
 * Contract for a list-section header: a title, an optional more button and a loading state.
 */
package app.ui.listing

import splitties.views.dsl.core.Ui

interface ListSectionView : Ui {
    fun setValues(title: String, hasMore: Boolean, titleBackgroundColorCode: Int?, isLoading: Boolean = false, onMoreClickListener: () -> Unit)
}
