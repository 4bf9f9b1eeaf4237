package api.irankish

/** Another name for [gateway.InquiryBody]. */
typealias IranKishInquiry = gateway.InquiryBody
