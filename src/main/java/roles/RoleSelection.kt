package roles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's activity roles, in groups; each role has a [Data.Group.Role.level] and a detail. */
data class RoleSelection(
    @SerializedName("data")
    val data: Data? = null,
) : Serializable {
    data class Data(
        @SerializedName("groups")
        val groups: List<Group>? = null,
    ) : Serializable {
        data class Group(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("roles")
            val roles: List<Role>? = null,
        ) : Serializable {
            /**
             * A role: its [level] and what it is ([Detail.type], e.g. "normal", "business"). Open,
             * so the profile's role card ([app.data.UserRoleState.Role.Group.Item]) is one.
             */
            open class Role(
                @SerializedName("level")
                val level: Int = 0,
                @SerializedName("detail")
                val detail: Detail? = null,
            ) : Serializable

            data class Detail(
                @SerializedName("title")
                val title: String? = null,
                @SerializedName("type")
                val type: String? = null,
            ) : Serializable
        }
    }
}
