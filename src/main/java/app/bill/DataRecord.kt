package app.bill

/** A utility (water, electricity, internet) bill inquiry record: the same shape as [BillWater]. */
typealias DataRecord = BillWater
