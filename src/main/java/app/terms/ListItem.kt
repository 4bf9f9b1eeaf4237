/*
 * A terms-list row, either a title or a type and value pair, with itemType defaulting to 0 and 1.
 */
package app.terms

sealed class ListItem(val itemType: Int) {
    class TitleItem(val title: String, modelType: Int = 0) : ListItem(modelType)

    class ValueItem(val type: String, val value: String, val needDivider: Boolean = false, var isPriceFormat: Boolean = false, modelType: Int = 1) : ListItem(modelType)
}
