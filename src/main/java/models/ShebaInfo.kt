package models

/** Another name for [api.user.ShebaInfo]. */
typealias ShebaInfo = api.user.ShebaInfo
