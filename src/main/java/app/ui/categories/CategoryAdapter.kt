/*
 * Keeps its own list of categories for a RecyclerView and redraws every row when that list is
 * replaced. Each row gets a holder built on a new item view, and every holder shares the adapter's
 * product type and click callback, so all rows size their icons the same way and report clicks to
 * one place.
 */
package app.ui.categories

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import shop.dto.Category
import shop.dto.ProductCategory

class CategoryAdapter(
    private val productType: ProductCategory,
    private val onCategoryClickListener: (category: Category) -> Unit,
) : RecyclerView.Adapter<CategoryViewHolder>() {

    private val categories = ArrayList<Category>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceCategories(categories: List<Category>) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // have no effect until the next call.
        this.categories.apply {
            clear()
            addAll(categories)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            productType,
            parent.context.createCategoryItemView(),
            onCategoryClickListener
        )
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
