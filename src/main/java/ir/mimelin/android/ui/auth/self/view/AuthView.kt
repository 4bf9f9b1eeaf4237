/*
 * Builds the sign-in host's content in code: a vertical layout with a toolbar on top and a
 * fragment container below. Its small helpers pass title, navigation icon and click handling
 * through to that toolbar.
 */
package ir.mimelin.android.ui.auth.self.view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

/**
 * Content of the sign-in host: a toolbar above the container that holds the auth graph.
 */
class AuthView(context: Context) : LinearLayout(context) {

    val mToolbar = Toolbar(context)

    /**
     * The fixed id lets fragment transactions and the auth graph's host target this container.
     */
    val mContainer = FrameLayout(context).apply { id = ir.mimelin.android.R.id.fragment_container }

    init {
        orientation = VERTICAL
        addView(mToolbar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 makes the container fill all the height left below the
        // toolbar.
        addView(mContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setToolbarTitle(@StringRes title: Int) = mToolbar.setTitle(title)

    fun setNavToolbarIcon(@DrawableRes icon: Int) = mToolbar.setNavigationIcon(icon)

    fun setNavigationClickListener(listener: () -> Unit) =
        mToolbar.setNavigationOnClickListener { listener() }
}
