package payment

/** A sheba (IBAN) account of the user ([api.user.ShebaInfo]). */
typealias ShebaInfo = api.user.ShebaInfo
