package app.appbar

import com.google.android.material.floatingactionbutton.FloatingActionButton

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import splitties.views.dsl.core.Ui

/**
 * Joins a screen's tab strip to its pager. [init] attaches the tabs to the pages (titles come
 * from the added pages); [release] detaches them.
 */
class TabContext(val context: Context) {

    private var mediator: TabLayoutMediator? = null
    internal var binder: (() -> TabLayoutMediator)? = null

    fun init() {
        mediator?.detach()
        mediator = binder?.invoke()?.also { it.attach() }
    }

    fun release() {
        mediator?.detach()
        mediator = null
    }
}

/** A screen of tabs over swipeable fragment pages, with a title and a floating action button. */
interface TabUi : Ui {
    val viewPager: ViewPager2
    val tabLayout: TabLayout
    val tabs: TabContext

    fun addTab(fragment: Fragment, title: Int)
    fun addTabWithIcon(
        fragment: Fragment,
        title: String,
        icon: Int,
        direction: ir.mimelin.android.widget.splitties.TabUiImp.FragmentWithIcon.DIRECTION,
    )
    fun selectTab(position: Int)
    fun setToolbarTitle(title: String)
    fun release()

    /** The floating action button over the pages. */
    fun getFab(): FloatingActionButton

    fun getPager(): ViewPager2 = viewPager

    fun getFragmentAt(position: Int): Fragment

    fun setCurrentPage(currentPage: Int) = selectTab(currentPage)

    /** Adds a page whose floating action button shows while it is selected when [showTabMode]. */
    fun addTab(fragment: Fragment, title: Int, showTabMode: Boolean)
}
