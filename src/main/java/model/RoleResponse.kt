package model

import api.base.BaseModel

/** The signed-in user's role (GET user/roles/my). */
data class RoleResponse(val data: Data? = null) : BaseModel() {
    data class Data(val role: Role? = null) {
        data class Role(val id: String = "", val title: String = "", val description: String = "")
    }
}
