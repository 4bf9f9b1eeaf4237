package app.inquiry

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of the top-up screen, in the order they are added. */
class ChargePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val pages = ArrayList<Pair<Fragment, String>>()

    /** Adds [fragment] as the next page; [tag] names it. */
    fun addFragment(fragment: Fragment, tag: String) {
        pages.add(fragment to tag)
        notifyItemInserted(pages.lastIndex)
    }

    fun getFragment(position: Int): Fragment = pages[position].first

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].first
}
