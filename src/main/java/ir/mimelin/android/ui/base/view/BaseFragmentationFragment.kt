/*
 * Forwards this fragment's lifecycle, visibility, lazy-init, result, animation and back-press
 * callbacks to a single FragmentationDelegate that the fragment owns. The standard Android
 * callbacks call super first and then the delegate, except onDestroy and onDestroyView, which call
 * the delegate first and super afterwards. The delegate's activity is cached in onAttach and
 * reused for the fallback enter animation, so animation requests must come after attach.
 */
package ir.mimelin.android.ui.base.view

import analytics.Logger
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import ir.mimelin.android.R
import me.yokeyword.fragmentation.anim.FragmentAnimator
import fragmentation.FragmentationDelegate
import fragmentation.FragmentationInterface

abstract class BaseFragmentationFragment : BaseFragment(), FragmentationInterface {

    private val tag: String = "BaseFragmentationFragment"
    /**
     * Built together with this fragment when the instance is constructed. All the forwarding
     * overrides below share this one delegate.
     */
    private val mDelegate: FragmentationDelegate = FragmentationDelegate(this)
    /**
     * Set in onAttach from the delegate. Reading it before onAttach throws
     * UninitializedPropertyAccessException, so onCreateAnimation's fallback depends on attach
     * having run.
     */
    private lateinit var _mActivity: FragmentActivity

    override fun getDelegate(): FragmentationDelegate {
        return mDelegate
    }

    override fun onPostCreateDelegate(savedInstanceState: Bundle?) {
        mDelegate.onPostCreate(savedInstanceState)
    }

    override fun onSupportVisible() {
        mDelegate.onSupportVisible()
    }

    override fun onSupportInvisible() {
        mDelegate.onSupportInvisible()
    }

    override fun onFragmentResultDelegate(requestCode: Int, resultCode: Int, data: Bundle) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)
    }

    override fun onLazyInitDelegate(savedInstanceState: Bundle?) {
        mDelegate.onLazyInit(savedInstanceState)
    }

    override fun isSupportBackPressed(): Boolean {
        return mDelegate.isSupportBackPressed()
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return mDelegate.onCreateFragmentAnimator()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期相关
    ///////////////////////////////////////////////////////////////////////////
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The delegate receives the fragment's host activity, not the context argument. _mActivity
        // is then read back from the delegate, so the delegate and this field hold the same
        // activity.
        mDelegate.onAttach(activity)
        _mActivity = mDelegate.activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
        // Keeps this fragment out of the options menu. A subclass that wants menu items has to
        // turn this back on after calling super.onCreate.
        setHasOptionsMenu(false)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Asks the delegate for a transition animation. When it returns null, the bottom-enter
        // animation is loaded from the cached activity instead, for both enter and exit
        // transitions.
        if (mDelegate.onCreateAnimation(transit, enter, nextAnim) == null) {
            Logger.log("$tag , fucking mDelegate.onCrateAnimation is null.")
            val animation = AnimationUtils.loadAnimation(_mActivity, R.anim.fragment_enter_bottom)
            return animation
        } else {
            return mDelegate.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onLazyInitArgs(args: Bundle) {
        mDelegate.onLazyInitArgs(args)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Passes the deprecated visibility hint on to the delegate after the base class has
        // recorded it.
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.isVisibleToUser(isVisibleToUser)
    }

    override fun isSupportLazyEnabled(): Boolean {
        return mDelegate.isSupportLazyEnabled()
    }

}
