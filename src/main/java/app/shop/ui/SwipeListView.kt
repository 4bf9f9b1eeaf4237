/*
 * Contract for a view that holds a swipe-to-refresh list, with an empty-state toggle, a category
 * adapter and the refresh layout.
 */
package app.shop.ui

import app.category.adapter.CategoryAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dsl.BaseView

interface SwipeListView : BaseView {
    fun setListEmpty(isListEmpty: Boolean)
    fun setAdapter(adapter: CategoryAdapter)
    val refreshLayout: SwipeRefreshLayout
}
