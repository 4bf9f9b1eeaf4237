/*
 * Hosts the authentication navigation graph inside an AuthView and changes the toolbar to match
 * whichever destination is shown. onCreate builds or restores the NavHostFragment and queues the
 * destination listener with post. Fragments share the typed phone through savedPhone and
 * updatePhone, and read or pop the back stack through isFromRegister and navigateBack. The
 * presenter leaves for MainActivity through openMainActivity.
 */
package ir.mimelin.android.ui.auth.self.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import authpresenter.Presenter
import authview.AuthActivityView
import dagger.hilt.android.AndroidEntryPoint
import intents.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.main.view.MainActivity
import logging.log
import sms.SmsCodeListener
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class AuthActivity : Hilt_AuthActivity(), AuthActivityView,
    SmsCodeListener {

    companion object {}

    private lateinit var mView: AuthView
    private lateinit var authNavHost: NavHostFragment

    var smsCode = ""
    var isActive = true

    /** The phone typed on the first step, kept while the user moves through the auth graph. */
    private var phone = ""

    @Inject
    lateinit var mPresenter: Presenter<AuthActivityView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mView = AuthView(this)
        setContentView(mView)

        // A host restored after recreation is kept, with its back stack.
        authNavHost = supportFragmentManager.findFragmentById(mView.mContainer.id) as? NavHostFragment
            ?: NavHostFragment.create(R.navigation.nav_auth).also {
                supportFragmentManager.beginTransaction().add(mView.mContainer.id, it).commit()
            }

        // Posting runs setupNavigation after onCreate returns, once the committed add has had a
        // chance to run, so authNavHost.navController can be read.
        mView.post(this::setupNavigation)

        // Attach only when not opened from the main screen.
        if (intent?.hasExtra("EXTRA_OPEN_FROM_MAIN_ACTIVITY") != true &&
            intent?.getBooleanExtra("EXTRA_OPEN_FROM_MAIN_ACTIVITY", false) != true
        )
            // A null intent attaches; a present extra skips attaching whatever its value, even
            // false.
            mPresenter.attach(this)
    }

    override fun onDestroy() {
        mPresenter.detach()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // On the start destination back goes to the dispatcher and its default handling; anywhere
        // else one graph entry is popped.
        if (authNavHost.navController.currentDestination?.id == R.id.auth_main_fragment)
            onBackPressedDispatcher.onBackPressed()
        else
            authNavHost.navController.popBackStack()
    }

    @SuppressLint("SwitchIntDef")
    private fun setupNavigation() = with(mView) {
        authNavHost.navController.addOnDestinationChangedListener { _, destination, _ ->
            mToolbar.visibility =
                if (destination.id == R.id.auth_main_fragment || destination.id == R.id.auth_privacy_fragment)
                    View.GONE else View.VISIBLE

            // Only these three destinations set the title and navigation click; any other keeps
            // what the previous one set.
            when (destination.id) {
                R.id.home_transaction_fragment -> {
                    setToolbarTitle(R.string.txt_buy_credit)
                    // Pops back to auth_main_fragment and keeps it on the stack, however many
                    // entries lie above it.
                    setNavigationClickListener(PopToStartAction(this@AuthActivity))
                }

                R.id.forgot_password_edit_fragment -> {
                    setToolbarTitle(R.string.title_forgot_password)
                    setNavToolbarIcon(R.drawable.ic_arrow_back)
                    setNavigationClickListener(PopBackStackAction(this@AuthActivity))
                }

                R.id.register_refer_id_fragment -> {
                    setToolbarTitle(R.string.title_register)
                    setNavToolbarIcon(R.drawable.ic_arrow_back)
                    setNavigationClickListener(PopBackStackAltAction(this@AuthActivity))
                }
            }
        }

        invalidate()
    }

    override fun openMainActivity() {
        // The launching intent's extras and data are copied so its payload reaches MainActivity,
        // and finish removes this activity from the back stack.
        mPresenter.setActive(true)
        IntentFactory.createIntent(this, MainActivity::class.java)
            .setAction("action_shortcut_click")
            .putExtras(intent.extras ?: Bundle())
            .setData(intent.data)
            .also { startActivity(it) }
            .also { finish() }
    }

    fun savedPhone(): String = phone

    fun updatePhone(phone: String) {
        this.phone = phone
    }

    /** True when the registration step (refer id) is on the back stack. */
    fun isFromRegister(): Boolean =
        runCatching { authNavHost.navController.getBackStackEntry(R.id.register_refer_id_fragment) }.isSuccess

    fun navigateBack() {
        authNavHost.navController.popBackStack()
    }

    /**
     * Received codes are only logged; smsCode is not written here.
     */
    override fun onCodeReceived(code: String) {
        "code ====> $code".log()
    }

    /**
     * Toolbar navigation actions are function-typed classes holding the activity so they can reach
     * its private authNavHost.
     */
    private class PopToStartAction(
        private val activity: AuthActivity,
    ) : () -> Unit {
        override fun invoke() {
            activity.authNavHost.navController.popBackStack(R.id.auth_main_fragment, false)
        }
    }

    private class PopBackStackAction(
        private val activity: AuthActivity,
    ) : () -> Unit {
        override fun invoke() {
            activity.authNavHost.navController.popBackStack()
        }
    }

    /**
     * Pops one entry, as PopBackStackAction does; used for the register refer id destination.
     */
    private class PopBackStackAltAction(
        private val activity: AuthActivity,
    ) : () -> Unit {
        override fun invoke() {
            activity.authNavHost.navController.popBackStack()
        }
    }
}
