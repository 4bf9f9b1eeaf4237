package ir.mimelin.android.ui.base.view

import android.os.Bundle
import app.appbar.TabContext
import app.appbar.TabUi
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.splitties.TabUiImp

abstract class BaseTabedActivity : BaseActivity() {
    lateinit var mUi: TabUi
    /**
     * This is read inside the onPageChange lambda when a page changes, so a subclass override is
     * picked up. Null means page changes are ignored.
     */
    open val pageChangeListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme extra is applied before setContentView, so the tab UI inflates with it.
        if (intent != null && intent.hasExtra("theme"))
            setTheme(intent.getIntExtra("theme", R.style.AppTheme_MainCouponDashboard))

        mUi = TabUiImp(
            context = this,
            lifeCycle = lifecycle,
            isViewPager2 = true,
            fragmentManager = supportFragmentManager,
            provider = createFabAction(),
            onPageChange = { getPageSelectListener()?.invoke(it) },
            tabContext = TabContext(this)
        )
        setContentView(mUi.root)

    }

    /** Sets up the floating button for the selected page: a tap runs [getFabToggleAction]. */
    open fun createFabAction(): (FloatingActionButton, Int) -> Unit = { fab, position ->
        fab.setOnClickListener { getFabToggleAction()(fab, position) }
    }

    /** What a tap on the floating button does on the page at the given position. */
    abstract fun getFabToggleAction(): (FloatingActionButton, tabPosition: Int) -> Unit

    /** Hears page changes; [pageChangeListener] unless a screen overrides it. */
    open fun getPageSelectListener(): ((tabPosition: Int) -> Unit)? = pageChangeListener

    fun getTabUi(): TabUi = mUi
}
