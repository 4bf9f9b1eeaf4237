package app.appbar

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

interface TransactionListView : oq.a_2 {

    val container: FrameLayout

    val rootLayout: LinearLayout

    /**
     * Takes a color resource id, not a resolved color value.
     */
    fun setTextColor(@ColorRes color: Int)

    fun showNoInternet()

    fun onRetryClick(listener: (View) -> Unit)

    fun hideProgress()

    fun showProgress()

    fun showSuccess()

    fun getToolbar(): MaterialToolbar

    fun showButtonIcons(icons: List<Drawable>, actions: (MaterialButton) -> Unit)

    fun showConfirmation(
        message: String,
        action: (String, Boolean) -> Unit
    )

    fun hideEmptyState()

    fun setLoadingVisible(isVisible: Boolean)

    fun clearSearch()

    fun showTitle(title: String)

    /**
     * Unlike setTextColor, color here is not marked as a resource id.
     */
    fun showBackgroundColor(color: Int)

    fun setActionButton(
        @DrawableRes icon: Int,
        clickListener: (View) -> Unit
    )

    fun hideKeyboard()

    fun setSearchQuery(query: String)

}
