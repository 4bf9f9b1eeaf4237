package app.appbar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

interface TransactionListView : oq.a_2 {

    val materialToolbar: MaterialToolbar

    /** Row of action icon buttons at the end of the bar. */
    val actionIconsLayout: LinearLayout

    /** Blank bar of the toolbar's height, shown instead of it while loading. */
    val emptyAppBarLayout: FrameLayout

    val container: FrameLayout get() = emptyAppBarLayout

    val rootLayout: LinearLayout get() = actionIconsLayout

    /** The row of action buttons, where screens add their own. */
    val actionsContainer: LinearLayout get() = actionIconsLayout

    fun setTitle(title: String)

    /** Takes a color resource id. */
    fun setTitleColor(@ColorRes color: Int)

    /** Takes a color value; tints the navigation button. */
    fun setBackgroundColor2(color: Int)

    fun setActionIcons(icons: List<Drawable>, listener: ((MaterialButton) -> Unit)?)

    fun setOnRetryListener(listener: ((View) -> Unit)?)

    fun hideNavigationIcon()

    /**
     * Takes a color resource id, not a resolved color value.
     */
    fun setTextColor(@ColorRes color: Int) = setTitleColor(color)

    fun showNoInternet()

    fun onRetryClick(listener: (View) -> Unit) = setOnRetryListener(listener)

    fun hideProgress()

    fun showProgress()

    fun showSuccess()

    fun getToolbar(): MaterialToolbar = materialToolbar

    fun showButtonIcons(icons: List<Drawable?>, actions: (MaterialButton) -> Unit) = setActionIcons(icons.filterNotNull(), actions)

    fun showConfirmation(
        message: String,
        action: (String, Boolean) -> Unit
    )

    fun hideEmptyState()

    fun setLoadingVisible(isVisible: Boolean)

    fun clearSearch()

    fun showTitle(title: String) = setTitle(title)

    /**
     * Unlike setTextColor, color here is not marked as a resource id.
     */
    fun showBackgroundColor(color: Int) = setBackgroundColor2(color)

    fun setActionButton(
        @DrawableRes icon: Int,
        clickListener: ((View) -> Unit)?
    )

    fun hideKeyboard() {
        val imm = ctx.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.hideSoftInputFromWindow(root.windowToken, 0)
    }

    fun setSearchQuery(query: String)

    /** The back (navigation) button, when the bar has one. */
    val backIcon: MaterialButton? get() = null

    /** Removes the action buttons at the end of the bar. */
    fun clearButtonIcons() = actionIconsLayout.removeAllViews()

    /** The end icon is the action row's one button ([showEndIcon]); this removes it. */
    fun hideEndIcon() = clearButtonIcons()

    /** Shows one action button with [icon] at the end of the bar. */
    fun showEndIcon(@DrawableRes icon: Int, listener: (View) -> Unit) = setActionButton(icon, listener)

    /** Opens the search field with [query]; a submitted query goes to [onConfirm]. */
    fun showSearchBar(query: String, onConfirm: (String) -> Unit) =
        showConfirmation(query) { input, shouldFind -> if (shouldFind) onConfirm(input) }

    /** Removes the search field [showSearchBar] opened. */
    fun hideSearchBar() = hideProgress()

    /** Takes a color resource id for the bar's background. */
    fun setBackgroundColorRes(@ColorRes color: Int) {
        val value = ContextCompat.getColor(ctx, color)
        root.setBackgroundColor(value)
        materialToolbar.setBackgroundColor(value)
    }

    /** The plain look: a white bar with dark title and back icon. */
    fun applySimpleStyle() {
        setBackgroundColorRes(R.color.white)
        setTitleColor(R.color.text_primary)
        backIcon?.iconTint = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.text_primary))
    }
}
