/*
 * Context extension that builds a category card, handing it back as the CategoryCard interface.
 */
package app.ui.category

import android.content.Context

fun Context.createCategoryCard(): CategoryCard {
    return CategoryCardView(this)
}
