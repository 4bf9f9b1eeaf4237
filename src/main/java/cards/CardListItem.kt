package cards

/**
 * One row of a card list (a saved number, an account): resources and texts for the row view.
 * Colours and images are resource ids; [viewType] picks the row layout.
 */
class CardListItem(
    val image: Int? = null,
    val imageColor: Int? = null,
    val imageScale: Int = 0,
    val imageShape: Int = 0,
    val leftIcon: Int? = null,
    val leftIconColor: Int? = null,
    val leftIconTint: Int? = null,
    val rightIcon: Int? = null,
    val title: String? = null,
    val titleLines: Int = 1,
    val titleStyle: Int = 0,
    @JvmField var description: String? = null,
    val descriptionLines: Int = 1,
    val descriptionStyle: Int = 0,
    val desTint: Int? = null,
    val topRightText: String? = null,
    val topRightTextColor: Int? = null,
    val topRightTextFont: Int? = null,
    val topRightTextLines: Int = 1,
    val bottomLeftText: String? = null,
    val bottomLeftTextFont: Int? = null,
    val bottomLeftTextLines: Int = 1,
    val itemBackColor: Int? = null,
    @JvmField var viewType: Int = 0,
) {
    /** Whether the description line is shown. */
    @JvmField
    var descriptionVisible: Boolean = false

    fun setViewType(value: Int) {
        viewType = value
    }

    fun setDescription(value: String?) {
        description = value
    }

    fun setDescriptionVisible(value: Boolean) {
        descriptionVisible = value
    }
}
