package app.ui.sheet.model

/**
 * A row of the passenger price sheet: an amount row ([type] 2: [title], [subTitle] and the
 * [total]) or a section header row ([type] 3: [headerText]).
 */
data class PriceSheetItem(
    val type: Int = 2,
    val title: String = "",
    val subTitle: String = "",
    val total: String = "",
    val headerText: String = "",
    val iconRes: Int = 0,
) {
    /** The names the sheet reads the row by. */
    val subtitle: String get() = subTitle
    val price: String get() = total
    val text: String get() = headerText
}
