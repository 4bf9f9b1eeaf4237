/*
 * A request body holding the phone, one-time code and new password. Gson writes each field under
 * its annotated name, and @Keep protects the class from shrinking.
 */
package ir.mimelin.android.ui.auth.password.set

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import jc.BaseModel

@Keep
data class SetPasswordRequest (

	@SerializedName("phone")
	var phone: String,

	@SerializedName("otp")
	var otp: String,

	@SerializedName("password")
	var password: String): BaseModel()
