/*
 * Fetches the current user's roles from the api service in one call.
 */
package ir.mimelin.android.ui.main.viewmodel

import income.RoleResponse

internal class RoleFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): RoleResponse {
        return model.apiService.getMyRoles()
    }
}
