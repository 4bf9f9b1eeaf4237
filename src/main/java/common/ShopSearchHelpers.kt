package common

import analytics.ShopAnalytics
import analytics.ShopAnalytics.trackCategoryClick
import android.view.View
import shop.dto.Category

fun View.gone() {
    visibility = View.GONE
}

/** Visible when [condition] holds, gone otherwise. */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Search-screen events, handed on to [ShopAnalytics]. */
object TrackingRepository {
    fun trackCategoryClick(category: Category) = category.trackCategoryClick()
}
