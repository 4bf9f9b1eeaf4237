/*
 * Builds the income screen as four tabs in a view pager and drives its data through an injected
 * presenter. onCreateView creates the tab UI on the child fragment manager. onViewReady attaches
 * the presenter, adds the tabs, sets the toolbar title, asks the presenter to load, and posts a
 * step that picks the starting tab from a deep link. onDestroyView releases the tab UI and
 * detaches the presenter. onCreateView must therefore run before either of the other two.
 */
package ir.mimelin.android.ui.income.self.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.appbar.TabContext
import app.appbar.TabProvider
import app.appbar.TabUi
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.income.tabs.earn_income.self.view.EarnIncomeFragment
import ir.mimelin.android.ui.income.tabs.ids.view.MyIdsFragment
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteesFragment
import ir.mimelin.android.ui.income.tabs.learn.LearnIncomeFragment
import ir.mimelin.android.widget.splitties.TabUiImp
import javax.inject.Inject
import mvp.Presenter

@AndroidEntryPoint(BaseFragment::class)
class IncomeFragment : Hilt_IncomeFragment() {

    private lateinit var ui: TabUi

    /**
     * Kept as a field, not only passed to the tab list, so that its page-selected callback can be
     * set after the tabs are added and can move the pager.
     */
    private val learnIncomeFragment = LearnIncomeFragment.newInstance()

    @Inject
    lateinit var mPresenter: Presenter<Any>

    override fun onViewReady(view: View) {
        val t = ui

        // Attached here, before loadData is called further down.
        mPresenter.attachView(this)

        // The order in which tabs are added fixes the pager indices used by selectInitialPage:
        // learn 0, earn 1, invitations 2, identifiers 3.
        t.addTabWithIcon(learnIncomeFragment, requireContext().getString(LearnIncomeFragment.TITLE), icon = 2131231516, direction = TabUiImp.FragmentWithIcon.DIRECTION.HORIZONTAL)
        t.addTab(EarnIncomeFragment.newInstance(), R.string.earn_income)
        // The invitations tab receives a callback that releases this whole tab UI.
        t.addTab(InviteesFragment.newInstance(release = { t.release() }), R.string.my_invitations)
        t.addTab(MyIdsFragment.newInstance(), R.string.my_identifiers)
        // Posted to the view's message queue, so the starting page is chosen after onViewReady has
        // returned.
        view.post { selectInitialPage(this@IncomeFragment, t) }

        val title = requireContext().getString(R.string.income__subtext)
        t.setToolbarTitle(title)
        mPresenter.loadData()
        learnIncomeFragment.setPageSelectedListener {
            t.selectTab(it)
        }
    }

    private fun selectInitialPage(fragment: IncomeFragment, tabUi: TabUi) {
        try {
            val deepUri = fragment.requireActivity().intent.data
            // Example: a deep link whose page query is invite selects item 2 without animation,
            // and an unknown value selects item 1. Missing link data or a missing page parameter
            // leaves the current page, and so does any exception thrown here.
            deepUri?.getQueryParameter("page")?.let {
                when(it){
                    "tour" -> tabUi.viewPager.setCurrentItem(0, false)
                    "income" -> tabUi.viewPager.setCurrentItem(1, false)
                    "invite" -> tabUi.viewPager.setCurrentItem(2, false)
                    "id" -> tabUi.viewPager.setCurrentItem(3, false)
                    else -> tabUi.viewPager.setCurrentItem(1, false)
                }
            }
        }catch (e: Exception){
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Using the child fragment manager makes the tab fragments children of this fragment.
        ui = TabUiImp(requireContext(),
            lifeCycle = lifecycle,
            isViewPager2 = true,
            fragmentManager = childFragmentManager,
            provider = TabProvider,
            onPageChange = null,
            tabContext = TabContext(requireContext())
        ).also {
            it.tabs.init()
        }

        return ui.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Releases the tab UI and detaches the presenter before super tears down the view.
     */
    override fun onDestroyView() {
        ui.release()
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object
}
