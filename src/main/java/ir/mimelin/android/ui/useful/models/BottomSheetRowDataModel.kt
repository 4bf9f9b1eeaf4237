package ir.mimelin.android.ui.useful.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One row of a details sheet: a [title] and its value. The value is [value], which is the
 * [description] unless given; [isDescriptionPrice] shows [rowId] (the formatted price) instead, as
 * the [alternativeValue]. [descriptionIcon] is the font of the value, [sourceDrawable] or [logo]
 * the row's icon, and [copyToClipboard] / [copyButton] make the value copyable.
 * Parcelable for the rows handed to the result screen in an Intent.
 */
@Parcelize
class BottomSheetRowDataModel(
    @JvmField val title: String? = null,
    val description: String? = null,
    @JvmField val value: String? = description,
    val descriptionIcon: Int? = null,
    val copyToClipboard: Boolean = false,
    val copyButton: Boolean = false,
    val logo: String? = null,
    val sourceDrawable: Int? = null,
    val rowId: String? = null,
    val isDescriptionPrice: Boolean = false,
    val showAmount: Boolean = false,
    val amount: String? = null,
    val isSelectable: Boolean = false,
) : Parcelable, Serializable {

    /** The shown value: [value], else [description]. */
    val subtitle: String? get() = value ?: description

    val fallbackSubtitle: String get() = "-"

    fun hasSubtitle(): Boolean = !subtitle.isNullOrEmpty()

    val isFormatted: Boolean get() = isDescriptionPrice

    @get:JvmName("formattedValueText")
    val formattedValue: String? get() = rowId

    val valueFont: Int? get() = descriptionIcon

    val fontRes: Int? get() = descriptionIcon

    @get:JvmName("iconResValue")
    val iconRes: Int? get() = sourceDrawable

    val iconUrl: String? get() = logo

    val isCopyable: Boolean get() = copyToClipboard || copyButton

    /** A price row shows its formatted price ([rowId]) in place of the value. */
    val alternativeValue: String? get() = rowId.takeIf { isDescriptionPrice }

    val useAlternativeValue: Boolean get() = isDescriptionPrice

    val hasAltValue: Boolean get() = useAlternativeValue

    val altValue: String? get() = alternativeValue

    fun getTitle(): String? = title

    fun getValue(): String? = subtitle

    fun getIconRes(): Int? = sourceDrawable

    fun useFormattedValue(): Boolean = isDescriptionPrice

    fun getFormattedValue(): String? = rowId
}
