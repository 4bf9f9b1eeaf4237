package api.irankish

/** Another name for [gateway.VerifyBody]. */
typealias IranKishVerify = gateway.VerifyBody
