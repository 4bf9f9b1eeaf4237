/*
 * Context shortcut that builds a TitledLayout and returns it as a TitleView.
 */
package app.shop

import android.content.Context
import androidx.annotation.ColorInt

fun Context.create(
    title: String,
    @ColorInt primaryColor: Int
): TitleView = TitledLayout(this, title, primaryColor)
