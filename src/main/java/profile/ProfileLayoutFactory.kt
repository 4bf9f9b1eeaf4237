package profile

import android.content.Context
import android.view.View
import app.profile.ProfileLayout
import app.profile.createProfileLayout as buildProfileLayout
import ir.mimelin.android.ui.shop.profile.ProfileRowModel

/** The profile tab's layout, by the names the profile fragment passes its listeners under. */
fun createProfileLayout(
    context: Context,
    onItemClick: (View, ProfileRowModel) -> Unit,
    onActivateCard: () -> Unit,
): ProfileLayout = context.buildProfileLayout(onItemClick, onActivateCard)
