package app.model

/** Common base of the API's response and request models. */
typealias BaseModel = api.base.BaseModel
