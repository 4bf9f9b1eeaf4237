/*
 * Contract for a Ui that is told which RoleSelection role was picked.
 */
package app.shop.ui

import roles.RoleSelection
import splitties.views.dsl.core.Ui

interface RoleSelectionView : Ui {
    fun onRoleSelected(role: RoleSelection.Data.Group.Role)
}
