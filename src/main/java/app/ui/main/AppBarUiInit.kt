/*
 * Adds a full-size, centred promotion image to the app bar's container and then calls
 * setLoadingVisible(true).
 */
package app.ui.main

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.appbar.TransactionListView
import ir.mimelin.android.R
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import splitties.views.dsl.core.imageView

/**
 * Because it is a Function1, the object can be passed directly as an app bar's init callback;
 * invoke only forwards to configureAppBar.
 */
object AppBarUiInit: Function1<TransactionListView, Unit> {
    override fun invoke(appBarLayoutUi: TransactionListView) = configureAppBar(appBarLayoutUi)

    fun configureAppBar(appBarLayoutUi: TransactionListView) {
        val container = appBarLayoutUi.container
        val logo = appBarLayoutUi.imageView {
            imageResource = R.drawable.ic_appbar_promotion_3x
        }
        // The WRAP_CONTENT arguments are overwritten inside apply, so the image fills the
        // container both ways.
        container.addView(logo, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width  = matchParent
            height = matchParent
            gravity = Gravity.CENTER
        })

        appBarLayoutUi.setLoadingVisible(true)
    }
}
