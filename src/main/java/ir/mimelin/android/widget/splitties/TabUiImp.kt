package ir.mimelin.android.widget.splitties

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.FontUtils
import app.appbar.TabContext
import app.appbar.TabUi
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.mimelin.android.R
import themes.ThemeBuilder

/**
 * [TabUi] built in code: a title bar, a tab strip and a [ViewPager2] of fragments, with a
 * floating action button that [provider] sets up for each page (it gets the button and the page
 * index). [onPageChange] hears page changes.
 */
class TabUiImp(
    context: Context,
    lifeCycle: Lifecycle,
    isViewPager2: Boolean,
    fragmentManager: FragmentManager,
    private val provider: ((FloatingActionButton, Int) -> Unit)?,
    private val onPageChange: ((Int) -> Unit)?,
    private val tabContext: TabContext,
) : TabUi {

    /** A page and how its tab shows: a title, optionally with an icon beside or above it. */
    class FragmentWithIcon(val fragment: Fragment, val title: String, val icon: Int?, val direction: DIRECTION) {
        enum class DIRECTION { HORIZONTAL, VERTICAL }

        /** Whether the floating action button shows on this page. */
        var showFab: Boolean = false
    }

    override val ctx: Context = ThemeBuilder(context).build()

    private val pages = ArrayList<FragmentWithIcon>()

    private val adapter = object : FragmentStateAdapter(fragmentManager, lifeCycle) {
        override fun getItemCount(): Int = pages.size
        override fun createFragment(position: Int): Fragment = pages[position].fragment
    }

    private val titleView = TextView(ctx).apply {
        typeface = FontUtils.bold(ctx)
        textSize = 16f
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(ctx, R.color.text_primary))
    }

    override val tabLayout = TabLayout(ctx).apply { tabMode = TabLayout.MODE_SCROLLABLE }

    override val viewPager = ViewPager2(ctx).apply {
        this.adapter = this@TabUiImp.adapter
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                fab.visibility = if (pages.getOrNull(position)?.showFab == true) View.VISIBLE else View.GONE
                provider?.invoke(fab, position)
                onPageChange?.invoke(position)
            }
        })
    }

    private val fab = FloatingActionButton(ctx).apply {
        id = View.generateViewId()
        visibility = View.GONE
    }

    override val tabs: TabContext = tabContext.also {
        it.binder = {
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                val page = pages[position]
                tab.text = page.title
                page.icon?.let { icon -> tab.setIcon(icon) }
                tab.tabLabelVisibility = TabLayout.TAB_LABEL_VISIBILITY_LABELED
            }
        }
    }

    /** A coordinator, so views anchored to the floating button can follow it. */
    override val root = CoordinatorLayout(ctx).apply {
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            val barHeight = (56 * resources.displayMetrics.density).toInt()
            addView(titleView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight))
            addView(tabLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(viewPager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        addView(column, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT))
        val margin = (16 * resources.displayMetrics.density).toInt()
        addView(fab, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            setMargins(margin, margin, margin, margin)
        })
    }

    override fun addTab(fragment: Fragment, title: Int) =
        addPage(FragmentWithIcon(fragment, ctx.getString(title), null, FragmentWithIcon.DIRECTION.HORIZONTAL))

    override fun addTabWithIcon(fragment: Fragment, title: String, icon: Int, direction: FragmentWithIcon.DIRECTION) =
        addPage(FragmentWithIcon(fragment, title, icon, direction))

    private fun addPage(page: FragmentWithIcon) {
        pages.add(page)
        adapter.notifyItemInserted(pages.size - 1)
        tabContext.init()
    }

    override fun addTab(fragment: Fragment, title: Int, showTabMode: Boolean) =
        addPage(FragmentWithIcon(fragment, ctx.getString(title), null, FragmentWithIcon.DIRECTION.HORIZONTAL).also {
            it.showFab = showTabMode
        })

    override fun getFab(): FloatingActionButton = fab

    override fun getFragmentAt(position: Int): Fragment = pages[position].fragment

    override fun selectTab(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    override fun setToolbarTitle(title: String) {
        titleView.text = title
    }

    override fun release() {
        tabContext.release()
        viewPager.adapter = null
    }
}
