package model

/** Days of the daily profit overview, from [fromDay] days ago over [days] days. */
data class UserProfitRequest(val fromDay: Int, val days: Int) {
    fun toMap(): Map<String, String> = mapOf("fromDay" to fromDay.toString(), "days" to days.toString())
}
