/*
 * Holds one name from Gson JSON; toString labels it State, not State2.
 */
package app.insurance

import com.google.gson.annotations.SerializedName
import jc.BaseModel

data class State2(
    @SerializedName("name") private val name: String? = null
) : BaseModel() {
    override fun toString(): String = "State(name=$name)"
}
