package account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A saved or recently used phone number. [phoneNumber] is the stored value; [phone] and [number]
 * are the names other screens read it by.
 */
data class ContactInfo(
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    @SerializedName("name")
    @get:JvmName("nameValue")
    var name: String? = null,
    @SerializedName("operator")
    @set:JvmName("operatorValue")
    var operator: String? = null,
    @SerializedName("type")
    @set:JvmName("typeValue")
    var type: String? = null,
) : Serializable {

    val phone: String? get() = phoneNumber

    /** Whether the number may be removed from the suggestions (the user's own may not). */
    @Transient
    var isSelectable: Boolean = true

    @get:JvmName("numberValue")
    val number: String get() = phoneNumber ?: ""

    /** The operator, under the name the number form checks it by (empty when none is known). */
    fun getId(): String? = operator

    fun getNumber(): String? = phoneNumber

    fun getName(): String? = name

    fun setNumber(value: CharSequence?) {
        phoneNumber = value?.toString()
    }

    fun setName(value: CharSequence?) {
        name = value?.toString()
    }

    fun setOperator(value: String?) {
        operator = value
    }

    fun setType(value: String?) {
        type = value
    }
}
