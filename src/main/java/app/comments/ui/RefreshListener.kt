/*
 * Wraps a plain lambda as a SwipeRefreshLayout listener and calls it on every refresh.
 */
package app.comments.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(
    val refreshAction: () -> Unit
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        refreshAction()
    }
}
