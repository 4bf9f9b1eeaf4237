package vehicle

/** The car fines inquiry body (see [inquiry2.InquiryRequest]). */
typealias VehicleInquiryRequest = inquiry2.InquiryRequest

/** The motorcycle fines inquiry body (see [inquiry.MotorFinesInquiryRequest]). */
typealias VerificationRequest = inquiry.MotorFinesInquiryRequest

/** The freeway tolls inquiry body (see [inquiry2.FreewayTollRequest]). */
typealias FreewayTollBillRequest = inquiry2.FreewayTollRequest

/** Asks for one past inquiry's details (see [inquiry2.NajiReportDetailRequest]). */
typealias InquiryDetailsRequest = inquiry2.NajiReportDetailRequest
