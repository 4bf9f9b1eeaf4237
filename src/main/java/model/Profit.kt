package model

import api.base.BaseModel

/** One profit entry of the user's income list. */
data class Profit(val title: String = "", val amount: Long = 0, val date: String = "")

/** A page of the user's profits. */
data class ProfitListResponse(val data: Data? = null) : BaseModel() {
    data class Data(val profits: ArrayList<Profit>? = null)
}
