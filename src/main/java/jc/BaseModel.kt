package jc

/** Another name for [api.base.BaseModel]. */
typealias BaseModel = api.base.BaseModel
