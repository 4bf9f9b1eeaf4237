package model

/** Another name for [api.charity.CharityRecurrentRequest] (the charity screens' product request). */
typealias ProductRequest = api.charity.CharityRecurrentRequest
