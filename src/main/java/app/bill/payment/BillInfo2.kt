package app.bill.payment

/** The operator bill DTO, [billinfo.BillInfo2]. */
typealias BillInfo2 = billinfo.BillInfo2
