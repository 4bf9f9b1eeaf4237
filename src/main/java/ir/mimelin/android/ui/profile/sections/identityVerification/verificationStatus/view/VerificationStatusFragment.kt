/*
 * Shows the user's identity verification state and routes them to the form, the edit screen,
 * support or a guide sheet. The verification data comes first from the navigation argument and is
 * then replaced by whatever the presenter delivers through onVerificationLoaded. Each time the
 * data changes, updateUi picks one of two layouts from the status string. Guide items loaded by
 * the presenter arrive through showMarkups and are cached in markups, so later guide clicks reuse
 * them. The presenter is attached in setUp and detached in onDestroyView.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verificationStatus.view

import analytics.setGone
import analytics.setVisible
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import markup.ApiResponse
import app.binding.FragmentVerificationStatusBinding
import app.identity2.IdentityPresenter
import app.inquiry.DeepLinkRouter
import navigation.MvpView
import navigation.VerificationStatusDirections
import navigation.VerificationStatusFragmentArgs
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class VerificationStatusFragment : Hilt_VerificationStatusFragment(), MvpView {

    companion object

    @Inject
    lateinit var mPresenter: IdentityPresenter<MvpView>
    lateinit var mBinding: FragmentVerificationStatusBinding
    val navArgs: VerificationStatusFragmentArgs by navArgs()
    /**
     * Null means no data yet, and updateUi then shows the pre-verification layout.
     */
    private var verificationData: IdentityVerificationResponse.VerificationData? = null
    /**
     * Starts empty, so the first guide click asks the presenter to load the items instead of
     * showing a sheet.
     */
    private var markups: ArrayList<ApiResponse.FineItem> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentVerificationStatusBinding.inflate(inflater)
        return mBinding.root
    }

    override fun setUp(view: View) {
        // This runs before verificationData is read from navArgs below, so this pass renders
        // whatever the field holds at this point.
        updateUi()
        mPresenter.attachView(this)
        showLoading()
        mPresenter.verifyIdentity()
        mPresenter.refreshTransactions()
        // Any exception thrown while reading the argument leaves the data null rather than failing
        // setUp.
        verificationData = try {
            navArgs.response.data
        } catch (exception: Exception) {
            null
        }

        mBinding.btnContactSupport.setOnClickListener { openSupport(it) }
        mBinding.btnEdit.setOnClickListener { openVerificationForm(it) }
        mBinding.btnVerify.setOnClickListener { onEditClicked(it) }
        mBinding.btnVerificationGuide.setOnClickListener { onInfoClicked(it) }
    }

    override fun onDestroyView() {
        // Detaching before super stops the presenter from calling back into a view whose binding
        // is being torn down.
        mPresenter.detachView()
        super.onDestroyView()
    }

    /**
     * A null result clears verificationData, which sends updateUi to the pre-verification layout.
     */
    override fun onVerificationLoaded(result: IdentityVerificationResponse?) {
        verificationData = result?.data
        updateUi()
    }

    /**
     * A null list is ignored and the cache is left as it was; a non-null list replaces the cache
     * and is shown at once in a bottom sheet.
     */
    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) {
        if (markups != null) {
            this@VerificationStatusFragment.markups = markups
            MarkupBottomSheet(requireContext())
                .setTitle(getString(R.string.identity_verification_title))
                .setPositiveButton(getString(R.string.ok))
                .setItems(markups)
                .show()
        }
    }

    /**
     * The color is a resource id that is resolved through the attached context, so this must run
     * only while the fragment is attached.
     */
    fun showStatus(@DrawableRes img: Int, description: String, subtitle: String, @ColorRes color: Int) {
        mBinding.imgStatus.setImageResource(img)
        mBinding.tvStatusTitle.text = description
        mBinding.tvStatusMessage.text = subtitle
        mBinding.tvStatusTitle.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    private fun openSupport(view: View) {
        val context = requireContext()
        DeepLinkRouter.openUrl("https://service.example/support", context)
    }

    private fun openVerificationForm(view: View) {
        findNavController().navigate(
            VerificationStatusDirections.actionVerificationForm(
                IdentityVerificationResponse(true, verificationData)
            )
        )
    }

    /**
     * Both branches wrap the current data in a new response with true. If the data or its flag is
     * null, the check is not true, so the edit action is taken.
     */
    private fun onEditClicked(view: View) {
        if (verificationData?.flag?.isEditable() == true) {
            (findNavController()).navigate(
                VerificationStatusDirections.actionVerificationForm(
                    IdentityVerificationResponse(true, verificationData)
                )
            )
        } else {
            findNavController().navigate(
                VerificationStatusDirections.actionVerificationEdit(
                    IdentityVerificationResponse(true, verificationData)
                )
            )
        }
    }

    /**
     * When the cache is empty, the presenter loads the guide and is expected to answer through
     * showMarkups, which fills the cache.
     */
    private fun onInfoClicked(view: View) {
        if (markups.isNotEmpty()) {
            showMarkups(markups)
        } else {
            mPresenter.loadAuthenticationGuide()
        }
    }

    fun updateUi() {
        // Both layouts are hidden first so that at most one is visible after the when block.
        mBinding.layoutVerificationStatus.setGone()
        mBinding.layoutPreVerification.setGone()
        // btnEdit is only ever made visible here and never hidden again, so it stays visible if a
        // later update is not editable.
        verificationData?.flag?.let {
            if (it.isEditable()) {
                mBinding.btnEdit.setVisible()
            }
        }
        // The status is lowercased before lookup. A missing status becomes an empty string; if
        // fromValue returns null for it, the pre-verification layout is shown.
        when(IdentityVerificationResponse.VerificationStatus.fromValue(verificationData?.details?.status?.lowercase() ?: "")) {

            null, IdentityVerificationResponse.VerificationStatus.Unverified -> {
                mBinding.layoutPreVerification.setVisible()
            }

            IdentityVerificationResponse.VerificationStatus.Verifying -> {
                mBinding.layoutVerificationStatus.setVisible()
                showStatus(
                    R.drawable.ic_verification_pending,
                    getString(R.string.label_verifying),
                    verificationData?.details?.message ?: "",
                    R.color.deep_sky_blue
                )
            }
            IdentityVerificationResponse.VerificationStatus.Verified -> {
                mBinding.layoutVerificationStatus.setVisible()
                showStatus(
                    R.drawable.ic_verification_success,
                    getString(R.string.label_verified),
                    verificationData?.details?.message ?: "",
                    R.color.spring_green
                )
            }
            IdentityVerificationResponse.VerificationStatus.Rejected -> {
                mBinding.layoutVerificationStatus.setVisible()
                showStatus(
                    R.drawable.ic_verification_rejected,
                    getString(R.string.label_rejected),
                    verificationData?.details?.message ?: "",
                    R.color.crimson
                )
                // Support is offered only for Rejected. Like btnEdit, it is not hidden again on
                // later updates.
                mBinding.btnContactSupport.setVisible()
            }

            // This reuses the rejected label and crimson color with its own icon. Any status not
            // matched above falls to the else branch and leaves both layouts hidden.
            IdentityVerificationResponse.VerificationStatus.MissingDocuments -> {
                mBinding.layoutVerificationStatus.setVisible()
                showStatus(
                    R.drawable.ic_verification_missing_docs,
                    getString(R.string.label_rejected),
                    verificationData?.details?.message ?: "",
                    R.color.crimson
                )
            }
            else -> {

            }
        }

    }
}
