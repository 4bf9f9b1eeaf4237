package ir.mimelin.android.ui.evrato.flight

import android.os.Bundle
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import ir.mimelin.android.ui.base.view.BaseActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * An activity that holds its screens as a stack of fragments in one container, in the manner of
 * the Fragmentation library: [loadRootFragment] puts the first one, [start] pushes the next one
 * over it (the one below is hidden, not destroyed), and back ([onBackPressedSupport]) pops the
 * top one, closing the activity when only the root is left.
 */
abstract class FragmentStackActivity : BaseActivity() {

    @IdRes
    private var containerId = 0
    private var animator: FragmentAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) { onBackPressedSupport() }
    }

    /** The animations used when a fragment is pushed or popped. */
    open fun getFragmentAnimator(): FragmentAnimator = animator ?: onCreateFragmentAnimator()

    open fun onCreateFragmentAnimator(): FragmentAnimator = FragmentAnimator()

    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator) {
        animator = fragmentAnimator
    }

    /** Shows the app in [language] (e.g. "fa"). */
    fun setLanguage(language: String) = setLocale(language)

    /** Puts [fragment] as the bottom of the stack in [containerId]. */
    fun loadRootFragment(@IdRes containerId: Int, fragment: Fragment) {
        this.containerId = containerId
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.name)
            .commit()
    }

    /** Pushes [fragment] over the current top, which stays in place hidden. */
    fun start(fragment: Fragment) {
        val anim = getFragmentAnimator()
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(anim.enter, anim.exit, anim.popEnter, anim.popExit)
        topFragment?.let { transaction.hide(it) }
        transaction.add(containerId, fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    /** The fragment of [type] held by this activity, or null. */
    fun <T : Fragment> findFragment(type: Class<T>): T? =
        supportFragmentManager.fragments.filterIsInstance(type).firstOrNull()

    /** The fragment at the top of the stack (the one shown), or null before the root is loaded. */
    val topFragment: Fragment?
        get() = supportFragmentManager.fragments.lastOrNull { it.id == containerId && !it.isHidden }

    /** Pops the top fragment; with only the root left, closes the activity. */
    open fun onBackPressedSupport() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            finish()
        }
    }
}
