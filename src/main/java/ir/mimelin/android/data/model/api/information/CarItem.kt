/*
 * Holds one car entry of an information response as Gson-mapped fields, each nullable and null
 * when absent; InformationData parcels lists of it item by item through writeSerializable.
 */
package ir.mimelin.android.data.model.api.information

import androidx.annotation.Keep
import app.model.booking.InformationListResponse
import com.google.gson.annotations.SerializedName
import model.BaseModel

@Keep
data class CarItem(@SerializedName("car")
              val car: InformationListResponse.Car? = null,
              @SerializedName("id")
              val id: String? = null,
              @SerializedName("type")
              val type: String? = null,
              @SerializedName("title")
              val title: String? = null) : BaseModel()
