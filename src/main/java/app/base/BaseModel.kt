package app.base

/** The API models' common parent under the name the flight models import. */
typealias BaseModel = api.base.BaseModel
