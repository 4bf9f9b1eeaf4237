package api.irankish

/** Another name for [gateway.ConfirmBody]. */
typealias IranKishConfirm = gateway.ConfirmBody
