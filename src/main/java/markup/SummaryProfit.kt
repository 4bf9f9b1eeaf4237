package markup

import profile.ProfileApi.ProfileData.Summary

/** The profit on [Summary.value] (the amount it is worked out on) at [rate] percent. */
fun Summary.calculateProfit(rate: Float): Float? = value * rate / 100f
