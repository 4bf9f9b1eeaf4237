/*
 * Contract for a tile that shows a status and its selection.
 */
package app.review

interface StatusItemView : oq.a_2 {
    fun setStatus(status: SuggestionStatus)
    fun setSelectedState(isSelected: Boolean)

}
