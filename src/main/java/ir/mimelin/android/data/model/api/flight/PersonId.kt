/*
 * Wraps a list of person ID strings under the JSON key "personId", and @Keep stops code shrinking
 * from removing or renaming it for Gson.
 */
package ir.mimelin.android.data.model.api.flight

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class
PersonId(@SerializedName("personId")
              var personId: ArrayList<String>? = arrayListOf()) : Serializable
