package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.FieldState

/** A choice of an insurance form: the [value] sent and the [name] shown. */
class ValueName(
    @SerializedName("value")
    var value: String = "",
    @SerializedName("name")
    var name: String? = null,
) : FieldState, Serializable {

    /** Marks the choice as picked (chips and radio lists). */
    @Transient
    var isSelected: Boolean = false

    /** An icon shown on the chip, if any. */
    @Transient
    var icon: String? = null

    constructor(value: String?, name: String?, isSelected: Boolean, icon: String? = null) : this(value ?: "", name) {
        this.isSelected = isSelected
        this.icon = icon
    }

    override val title: String get() = name ?: ""
    override val itemId: String get() = value
    override val logoUrl: String get() = ""
}
