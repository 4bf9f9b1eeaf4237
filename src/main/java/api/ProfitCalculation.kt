package api

import profile.ProfileApi

/** The profit earned on paying [value]: [ProfileApi.ProfileData.ServiceProfit.percent] of it. */
fun ProfileApi.ProfileData.ServiceProfit.calculate(value: Float): Float = value * percent / 100f
