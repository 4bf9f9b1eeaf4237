/*
 * Hosts the identity verification navigation flow in one activity, where the toolbar's back icon
 * and the system back button share one rule for leaving or stepping back. onCreate inflates the
 * binding, attaches the presenter and then sets up the views. The presenter is detached again in
 * onDestroy. navController is assigned only at the end of setUpViews, so navigateBack relies on
 * setUpViews having run before any back press.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.self.view

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityIdentityVerificationBinding
import extensions.getPrimaryColor
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import selfpresenter.SelfIdentityVerificationMvpPresenter

@AndroidEntryPoint(BaseActivity::class)
class IdentityVerificationActivity : Hilt_IdentityVerificationActivity() {

    @Inject
    lateinit var mPresenter: SelfIdentityVerificationMvpPresenter<Any>
    private lateinit var navController: NavController

    private lateinit var mBinding: ActivityIdentityVerificationBinding

    // Leaves the activity on the first screen, otherwise goes back one destination
    fun navigateBack() {
        // A null current destination does not match the id, so that case pops the back stack
        // instead of finishing.
        if (navController.currentDestination?.id == R.id.fragmentIdentityVerification) {
            finish()
        } else {
            navController.popBackStack()
        }
    }

    fun setUpViews() {
        mBinding.toolbar.setIcon(R.drawable.ic_back)
        mBinding.toolbar.title = getString(R.string.authentication)
        mBinding.toolbar.setBackgroundColor(getPrimaryColor())
        mBinding.toolbar.setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {
            override fun onClick(view: CustomToolbar?) {
                navigateBack()
            }
        })
        // The presenter hears that views are ready before the nav controller is looked up, so it
        // must not trigger navigation through this activity synchronously here.
        mPresenter.onViewPrepared()

        // navController is lateinit, so calling navigateBack before this assignment throws.
        navController = findNavController(R.id.navHostContainer)
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityIdentityVerificationBinding.inflate(layoutInflater)
        setContentView(mBinding.getRoot())
        // Attaching must come before setUpViews, because setUpViews calls onViewPrepared on the
        // presenter.
        mPresenter.onAttach(this)
        setUpViews()
    }

    override fun onDestroy() {
        // Detaching comes before super.onDestroy so the presenter lets go of the view while the
        // activity is still intact.
        mPresenter.onDetach()
        super.onDestroy()
    }

    companion object
}
