package ir.mimelin.android.ui.shop.self

import android.graphics.drawable.Drawable
import androidx.lifecycle.lifecycleScope
import analytics.ShopAnalytics
import app.shop.flow.ShopAction
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Lambda

/**
 * Handles share-button taps by telling the button's current icon apart. One icon tracks the share
 * and shares the link, and the other requests a refresh and reloads the link. loading and
 * forceRefresh are fixed when the listener is built, so a later change needs a new listener.
 */
class ShareButtonClickListener(private val icons: List<Drawable?>, private val activity: ShopActivity, private val title: String, private val loading: Boolean, private val forceRefresh: Boolean) : Lambda<Unit>(1), Function1<MaterialButton, Unit> {

    // The first icon shares the link; the second one reloads it unless a load is running.
    private fun onButtonClick(button: MaterialButton) {
        button.apply {
            when {
                // Icons are matched against the list entries by equals; first() throws on an empty
                // list.
                icon == icons.first() -> {
                    ShopAnalytics.trackShareProduct(activity.viewModel.product.value)
                    activity.shareLink(title)
                }
                // getOrNull gives null for a one-item list, so a button with no icon then also
                // takes this branch.
                icon == icons.getOrNull(1) && !loading -> {
                    // The block waits for at least the CREATED state and stops with the activity's
                    // lifecycle; the refresh is sent before the link reloads.
                    activity.lifecycleScope.launchWhenCreated {
                        activity.viewModel.actions.send(ShopAction.RefreshAction)
                        activity.loadShareLink(title, forceRefresh, true)
                    }
                }
            }
        }
    }

    /**
     * Runs as the button callback and hands the tapped button to onButtonClick.
     */
    override fun invoke(button: MaterialButton) {
        onButtonClick(button = button)
    }
}
