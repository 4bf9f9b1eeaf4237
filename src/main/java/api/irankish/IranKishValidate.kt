package api.irankish

/** Another name for [gateway.ValidateBody]. */
typealias IranKishValidate = gateway.ValidateBody
