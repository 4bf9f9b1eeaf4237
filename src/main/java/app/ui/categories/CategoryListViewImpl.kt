/*
 * Inflates a RecyclerView from a layout resource and sets it up as a horizontal, right-to-left
 * strip with 8dp side padding. It then attaches one CategoryAdapter for the life of the view.
 * showCategories either hides the strip or passes a new list to that adapter.
 */
package app.ui.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.setVisibleIf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shop.dto.Category
import shop.dto.ProductCategory
import splitties.views.dsl.recyclerview.R
import views.wrapContext

class CategoryListViewImpl(
    override val ctx: Context,
    productType: ProductCategory,
    var onCategoryClickListener: (category: Category) -> Unit,
) : CategoryListView {

    /**
     * The adapter captures the callback given at construction, so assigning a new value to
     * onCategoryClickListener later does not change what the rows call.
     */
    private val adapter = CategoryAdapter(productType, onCategoryClickListener)

    override val root: RecyclerView

    init {
        val inflater = wrapContext(ctx, 0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        root = (inflater.inflate(
            R.layout.recyclerview_with_scrollbars, null, false
        ) as RecyclerView).apply {
            // 8dp of horizontal padding
            val horizontalPadding = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            // Turning off clipToPadding lets rows scroll under the side padding instead of being
            // cut off at its edge.
            clipToPadding = false
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // With RTL layout direction and no reversal, the first category sits at the right
            // edge.
            layoutManager = LinearLayoutManager(null, RecyclerView.HORIZONTAL, false)
        }.also { recyclerView ->
            recyclerView.adapter = adapter
        }
    }

    override fun showCategories(categories: List<Category>) {
        // An empty list hides the strip and returns early, so the adapter keeps its old items;
        // they appear again only when a non-empty list arrives.
        root.setVisibleIf(categories.isNotEmpty())
        if (categories.isEmpty()) {
            return
        }
        adapter.replaceCategories(categories)
    }
}
