/*
 * Builds the profile screen. onCreateView creates the view with createProfileLayout, and setUp
 * then wires the role click, asks the shared view model to load the profile and fills a fixed list
 * of menu rows. State comes back through flows on profileScreen (uiState, rolesGuide, userInfo).
 * Each flow is collected in its own coroutine that binds the values into ui. Row taps are
 * dispatched on the row's title resource id. Each one either starts another activity or sends a
 * ProfileEvent into profileScreen.events.
 */
package ir.mimelin.android.ui.main.sections.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import markup.ApiResponse
import dagger.hilt.android.AndroidEntryPoint
import events.ProfileEvent
import intents.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.main.sections.profile.appSetting.AppSettingActivity
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.profile.tabs.others.changepass.view.ChangePasswordActivity
import ir.mimelin.android.ui.profile.tabs.others.edituser.view.EditUserInfoActivity
import ir.mimelin.android.ui.profile.tabs.others.identifier_code.view.IdentifierCodeActivity
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.inquiry.DeepLinkRouter
import presenter.CharityPresenter
import app.profile.ExitConfirmDialog
import app.profile.ProfileItem
import app.profile.ProfileLayout
import app.profile.ProfileScreen
import profile.createProfileLayout

/**
 * Hilt entry point. The class extends the generated Hilt_ProfileFragment, which in turn has
 * BaseFragment as its base.
 */
@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment() {

    /**
     * Injected by Hilt and read only when building the change-password intent, to report whether
     * the current user already has a password.
     */
    @Inject
    lateinit var mPresenter: CharityPresenter

    /**
     * Assigned only in onCreateView. setUp and every click handler touch it, so they must run
     * after the view is created, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var ui: ProfileLayout

    /**
     * activityViewModels shares one MainViewModel instance with the host activity and its other
     * fragments, and it is exposed here through the ProfileScreen type.
     */
    private val profileScreen: ProfileScreen by activityViewModels<MainViewModel>()

    /**
     * Written only by the rolesGuide collector, and only with a non-empty list whose key matched.
     */
    private var guideItems : ArrayList<ApiResponse.FineItem>? = null

    /**
     * Each flow is collected in a separate coroutine, so the bindings run independently and their
     * order of arrival is not fixed.
     */
    override fun setUp(view: View) {

        // Tapping the role area always opens the edit-user screen, whatever role state is bound.
        ui.setOnUserRoleClick {
            startActivity(Intent(activity, EditUserInfoActivity::class.java))
        }

        // send is suspending, so the load request is issued from a coroutine once the fragment
        // reaches CREATED.
        lifecycleScope.launchWhenCreated {
            profileScreen.events.send(ProfileEvent.LoadProfile)
        }
        // launchWhenResumed pauses collection while the fragment is not resumed. collectLatest
        // drops the handling of an older state as soon as a newer one arrives.
        lifecycleScope.launchWhenResumed {
            profileScreen.uiState.collectLatest {
                if (it != null) {
                    // A null state, or one without roleState, leaves the role view as it was last
                    // bound.
                    it.roleState?.let { roleState ->
                        ui.bindUserRoleState(roleState)
                    }
                }
            }
        }
        // Scoped to viewLifecycleOwner, so the guide sheet is never built after the view has been
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            profileScreen.rolesGuide.collectLatest {
                // Loading is hidden on every emission, so a non-matching or empty result still
                // clears the spinner shown by the guide request.
                hideLoading()
                // For example, an emission with key "userRolesGuide" and an empty list only hides
                // loading, while the same key with three items opens a sheet listing those three
                // items.
                if (it.second.isNotEmpty() && it.first == "userRolesGuide") {
                    guideItems = it.second
                    hideLoading()
                    guideItems?.let { items ->
                        MarkupBottomSheet(requireContext()).setTitle(getString(R.string.user_role_guide))
                            .setOkText(requireContext().getString(R.string.ok))
                            .setOkListener {
                                // Both closing paths report the dismissal, so the view model
                                // learns that the sheet is gone whether it is confirmed or swiped
                                // away.
                                profileScreen.onRolesGuideDismissed()
                            }
                            .setDismissListener {
                                profileScreen.onRolesGuideDismissed()
                            }
                            .setItems(items)
                            .show()
                    }
                }
            }
        }
        profileScreen.store.url
        lifecycleScope.launchWhenCreated {
            // Null user values are skipped, so the last bound user stays on screen.
            profileScreen.userInfo.collectLatest {
                if (it != null) {
                    ui.bindUser(user = it)
                }
            }
        }


        // The order of this list is the display order. Each title resource also serves as the key
        // that onItemClick matches on.
        lifecycleScope.launchWhenCreated {

            ui.submitList(
                listOf(
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_settings,
                            title = R.string.txt_app_setting
                        )
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_search,
                            title = R.string.txt_profile_identity_verification,
                            showIndicator = profileScreen.isRefreshing

                        )
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_contact_support,
                            title = R.string.txt_profile_identifier_code
                        )
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_key,
                            title = R.string.txt_profile_change_security_settings
                        )
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_book,
                            title = R.string.txt_terms_and_condition
                        ),
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_privacy_protection,
                            title = R.string.txt_orpd_privacy
                        ),
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_info,
                            title = R.string.txt_profile_about_us
                        )
                    ),
                    ProfileItem.ProfileRowItem(
                        ProfileRowModel(
                            iconRes = R.drawable.ic_rounded_logout,
                            title = R.string.app_title_logout,
                            showArrow = false,
                            iconTint = R.color.colorGrey800,
                        )
                    ),
                    ProfileItem.VersionItem(
                        "6.3.2",
                    )
                )
            )
        }

    }

    /**
     * Reads store.url when the coroutine runs. If it is null, no event is sent and the tap does
     * nothing.
     */
    private fun openUpdateUrl() {
        lifecycleScope.launchWhenCreated {
            profileScreen.store.url?.let {
                profileScreen.events.send(ProfileEvent.OpenUrl(it))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The two lambdas capture this fragment, so they act on its lifecycleScope and context at
        // the time of the tap.
        ui = createProfileLayout(
            context = requireContext(),
            onItemClick = { view, item ->
                when (item.title) {
                    // The URL rows do not open a browser here. They send OpenUrl to the view
                    // model, which handles the event. A title with no matching branch is ignored.
                    R.string.txt_terms_and_condition -> {
                        lifecycleScope.launchWhenCreated {
                            profileScreen.events.send(ProfileEvent.OpenUrl("https://service.example/about"))
                        }
                    }
                    R.string.txt_orpd_privacy -> {
                        lifecycleScope.launchWhenCreated {
                            profileScreen.events.send(ProfileEvent.OpenUrl("https://service.example/terms"))
                        }
                    }
                    // This route bypasses the view model and hands the link straight to
                    // DeepLinkRouter with the fragment's context.
                    R.string.txt_charity_help -> {
                        DeepLinkRouter.handleDeepLink(
                            "https://service.example/support",
                            context = requireContext()
                        )
                    }
                    R.string.txt_app_setting -> {
                        startActivity(Intent(activity, AppSettingActivity::class.java))
                    }
                    R.string.txt_profile_application_status -> {
                        openUpdateUrl()
                    }
                    R.string.txt_profile_identifier_code -> {
                        startActivity(
                            Intent(activity, IdentifierCodeActivity::class.java)
                        )
                    }
                    R.string.txt_profile_identity_verification -> {
                        startActivity(
                            Intent(
                                activity,
                                IdentityVerificationActivity::class.java
                            )
                        )
                    }

                    // HAS_PASS is false when currentUser is null or reports no password. The
                    // result comes back through the fragment's onActivityResult.
                    R.string.txt_profile_change_security_settings -> {
                        // 1238 is the request code of the change-password screen
                        startActivityForResult(
                            IntentFactory.createIntent(
                                requireActivity(),
                                ChangePasswordActivity::class.java
                            ).putExtra("HAS_PASS", mPresenter.currentUser()?.hasPassword() ?: false),
                            1238
                        )
                    }

                    R.string.txt_profile_about_us -> {
                        lifecycleScope.launchWhenCreated {
                            profileScreen.events.send(ProfileEvent.OpenUrl("https://service.example/contact"))
                        }
                    }
                    // A new confirmation dialog is created on each tap and shown in the child
                    // fragment manager under a fixed tag.
                    R.string.app_title_logout -> {
                        val dialog = ExitConfirmDialog()
                        dialog.setCallbacks(
                            {
                                // Confirming sends Logout to the view model. Cancelling only
                                // dismisses the dialog and sends no event.
                                lifecycleScope.launchWhenCreated {
                                    profileScreen.events.send(ProfileEvent.Logout)
                                }
                            },
                            {
                                dialog.dismiss()
                            }
                        ).show(
                            childFragmentManager,
                            "logout bottomsheet"
                        )
                    }
                    R.string.user_role_guide -> {
                        lifecycleScope.launchWhenCreated {
                            // showLoading runs before the request, and the rolesGuide collector
                            // hides it again when any result arrives.
                            showLoading()
                            profileScreen.events.send(ProfileEvent.Navigate("userRolesGuide"))
                        }
                    }
                }
            },onActivateCard = {
                showLoading()
                lifecycleScope.launchWhenCreated {
                    profileScreen.events.send(ProfileEvent.Navigate("userRolesGuide"))
                }
            }
        )

        // The root is forced to fill its container, overriding whatever layout params
        // createProfileLayout set.
        return ui.root.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
