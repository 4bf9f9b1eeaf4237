/*
 * Hosts the internet-package navigation graph in a container view built in code below an app bar,
 * and keeps the phone number passed in the launching intent. On a fresh start it creates a
 * NavHostFragment and commits it into the container. After recreation it uses the container id
 * saved in onSaveInstanceState to find the restored nav host, and does not add a second one. Once
 * the nav host is in place, a destination listener sets the toolbar title. The back button either
 * finishes the activity or pops back to the package list, depending on the current destination.
 */
package ir.mimelin.android.ui.evrato.phone.internet.packages.view

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.appbar.TransactionListView
import appbar.appBar
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import org.jetbrains.anko.verticalLayout
import viewutils.nextViewId

@AndroidEntryPoint(BottomSheetBaseActivity::class)
class InternetPackageActivity : Hilt_InternetPackageActivity() {

    /**
     * Read lazily on first access; it is null when the launching intent has no "number" extra, and
     * number then stays empty.
     */
    private val numberExtra: String? by lazy { intent?.getStringExtra("number") }

    private lateinit var fragmentContainer: FragmentContainerView
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var mToolbar: TransactionListView

    /**
     * Empty until onCreate copies the intent extra or a caller uses setPhone; only this class
     * assigns it directly.
     */
    var number: String = ""
        private set

    companion object {
        private const val CONTAINER_ID_KEY = "fragment_container_id"
    }

    fun setPhone(phone: String) {
        number = phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (numberExtra != null) {
            setPhone(numberExtra!!)
        }

        // A value of 0 is the getInt fallback and means nothing was saved, which is a first
        // launch; any other value is the container id from a previous instance.
        val restoredId = savedInstanceState?.getInt(CONTAINER_ID_KEY, 0) ?: 0
        val restoredNavHost = if (restoredId != 0) {
            supportFragmentManager.findFragmentById(restoredId) as? NavHostFragment
        } else null
        // The fresh host created here is only committed later, in the posted block, and only when
        // nothing was restored.
        navHostFragment = restoredNavHost ?: NavHostFragment.create(R.navigation.nav_internet)

        fragmentContainer = FragmentContainerView(this).apply {
            // The id, generated or restored from saved state, is needed because the fragment
            // transaction below finds its container by id.
            id = if (restoredId != 0) restoredId else nextViewId()
        }

        setContentView(verticalLayout {
            mToolbar = appBar(R.string.internet, onBackClick = { navigateBack() })

            addView(mToolbar.root, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            addView(fragmentContainer, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        })

        // Posted so the transaction runs after setContentView has attached the container; a
        // restored nav host is already in the fragment manager and is not replaced.
        fragmentContainer.post {
            if (restoredNavHost == null) {
                supportFragmentManager.beginTransaction()
                    .replace(fragmentContainer.id, navHostFragment)
                    .commit()
            }

            // The listener is attached once the nav host has been committed
            fragmentContainer.post { observeDestinationTitle() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id lets the next onCreate give its new container the same id, so the restored
        // NavHostFragment finds its view again.
        outState.putInt(CONTAINER_ID_KEY, fragmentContainer.id)
    }

    private fun observeDestinationTitle() {
        // Reading navController needs the nav host fragment to be created, so this runs only from
        // the nested post after the commit; destinations other than these two leave the title
        // unchanged.
        navHostFragment.navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.internetPackagesFragment -> {
                    mToolbar.setTitle(getString(R.string.internet))
                }

                R.id.paymentBillFragment -> {
                    mToolbar.setTitle(getString(R.string.internet_packages))
                }
            }
        }
    }

    private fun navigateBack() {
        // If the current destination is any other id or null, the back press does nothing.
        when (navHostFragment.navController.currentDestination?.id) {
            R.id.internetPackagesFragment -> {
                finish()
            }
            R.id.paymentBillFragment -> {
                navHostFragment.navController.popBackStack()
            }
        }
    }
}
