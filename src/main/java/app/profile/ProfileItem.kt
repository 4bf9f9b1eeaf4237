/*
 * Profile list entries whose type number, 0 for a row and 1 for version text, selects the
 * adapter's view.
 */
package app.profile

import ir.mimelin.android.ui.shop.profile.ProfileRowModel

sealed class ProfileItem(val type: Int) {
  class ProfileRowItem(val data: ProfileRowModel) : ProfileItem(0) {
    companion object
  }

  class VersionItem(val appVersion: String) : ProfileItem(1) {
    companion object
  }
}
