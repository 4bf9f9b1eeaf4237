package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Store

/** A page of shops. */
data class ShopsResponse(
    @SerializedName("data")
    val data: List<Store> = emptyList(),
    @SerializedName("success")
    val success: Boolean? = null,
) : BaseModel()
