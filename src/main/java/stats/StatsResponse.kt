package stats

import api.base.BaseModel

/** The user's activity counters shown by the main screen. */
data class StatsResponse(val data: Data? = null) : BaseModel() {
    data class Data(val invitees: Int = 0, val transactions: Int = 0)
}
