package base

/** The common base of the API response models. */
typealias BaseModel = api.base.BaseModel
