package requests

/** The car fines inquiry body (plate, owner's national id and phone). */
typealias AccountData = inquiry2.InquiryRequest

/** The freeway tolls inquiry body (the plate). */
typealias TransferData = inquiry2.FreewayTollRequest

/** The motorcycle fines inquiry body. */
typealias StatementData = inquiry.MotorFinesInquiryRequest
