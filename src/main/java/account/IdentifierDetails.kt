package account

import api.base.BaseModel
import com.google.gson.annotations.SerializedName

/** Details of a user id: whose it is and how many people joined with it. */
data class IdentifierDetails(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("count")
    val count: Int = 0,
) : BaseModel()
