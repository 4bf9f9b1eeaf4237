package api.base

import java.io.Serializable

/**
 * Common parent of the API's request and response models (also named jc.BaseModel,
 * model.BaseModel, base.BaseModel, app.base.BaseModel and app.model.BaseModel). safeApiCall
 * accepts any subclass.
 */
open class BaseModel : Serializable
