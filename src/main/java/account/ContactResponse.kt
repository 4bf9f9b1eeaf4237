package account

import api.base.BaseModel
import com.google.gson.annotations.SerializedName

/** The user's contacts that use the app (GET user/contacts). */
data class ContactResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: ArrayList<ContactInfo>? = null,
) : BaseModel()
