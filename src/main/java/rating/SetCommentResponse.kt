/*
 * Response to a comment submission: an optional payload, a nullable success flag and an optional
 * info message.
 */
package rating

import app.model.BaseModel

data class SetCommentResponse(val data: SetCommentData? = null, val success: Boolean? = null,val info:String?=null) : BaseModel() {

    class SetCommentData : BaseModel()
}
