package fragmentation

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * A fragment that reports when it becomes visible to the user ([onSupportVisible] /
 * [onSupportInvisible]) and initialises lazily on its first visible moment
 * ([onLazyInitDelegate]); the [FragmentationDelegate] does the bookkeeping.
 */
interface FragmentationInterface {
    fun getDelegate(): FragmentationDelegate
    fun onPostCreateDelegate(savedInstanceState: Bundle?)
    fun onSupportVisible()
    fun onSupportInvisible()
    fun onFragmentResultDelegate(requestCode: Int, resultCode: Int, data: Bundle)
    fun onLazyInitDelegate(savedInstanceState: Bundle?)
    fun onLazyInitArgs(args: Bundle)
    fun isSupportBackPressed(): Boolean
    fun isSupportLazyEnabled(): Boolean
    fun onCreateFragmentAnimator(): FragmentAnimator
}

/** Tracks the fragment's visibility from its lifecycle and hidden / user-visible changes. */
class FragmentationDelegate(private val support: FragmentationInterface) {

    private val fragment: Fragment? get() = support as? Fragment

    lateinit var activity: FragmentActivity
        private set

    private var visible = false
    private var hidden = false
    private var userVisible = true
    private var lazyDone = false
    private var savedState: Bundle? = null
    private var lazyArgs: Bundle? = null
    private var animator: FragmentAnimator? = null

    fun onAttach(activity: Activity?) {
        (activity as? FragmentActivity)?.let { this.activity = it }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        animator = support.onCreateFragmentAnimator()
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        support.onPostCreateDelegate(savedInstanceState)
    }

    fun onPostCreate(savedInstanceState: Bundle?) {}

    fun onResume() = updateVisibility()

    fun onPause() = dispatch(false)

    fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
        updateVisibility()
    }

    fun isVisibleToUser(isVisibleToUser: Boolean) {
        userVisible = isVisibleToUser
        updateVisibility()
    }

    fun onSaveInstanceState(outState: Bundle) {
        lazyArgs?.let { outState.putBundle(LAZY_ARGS, it) }
    }

    fun onDestroyView() {
        dispatch(false)
        lazyDone = false
    }

    fun onDestroy() {}

    /** Arguments kept for the lazy initialisation. */
    fun onLazyInitArgs(args: Bundle) {
        lazyArgs = args
    }

    /** Lazy initialisation hook; the fragment's own override does the work. */
    fun onLazyInit(savedInstanceState: Bundle?) {}

    /** Result hook for fragments started for a result; nothing to do by default. */
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {}

    fun onSupportVisible() {}

    fun onSupportInvisible() {}

    fun isSupportBackPressed(): Boolean = false

    fun isSupportLazyEnabled(): Boolean = true

    fun onCreateFragmentAnimator(): FragmentAnimator = FragmentAnimator()

    /** The animator's enter or exit animation, or null when it has none. */
    fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val res = animator?.let { if (enter) it.enter else it.exit } ?: 0
        val context = fragment?.context ?: return null
        return if (res != 0) AnimationUtils.loadAnimation(context, res) else null
    }

    private fun updateVisibility() {
        val resumed = fragment?.isResumed ?: true
        dispatch(resumed && !hidden && userVisible)
    }

    private fun dispatch(nowVisible: Boolean) {
        if (nowVisible == visible) return
        visible = nowVisible
        if (nowVisible) {
            if (!lazyDone && support.isSupportLazyEnabled()) {
                lazyDone = true
                support.onLazyInitDelegate(savedState)
            }
            support.onSupportVisible()
        } else {
            support.onSupportInvisible()
        }
    }

    private companion object {
        const val LAZY_ARGS = "fragmentation_lazy_args"
    }
}
