/*
 * An empty-list item whose title is a string resource id; it passes 1 to MyCommentsItemModels.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
class EmptyState(@StringRes val title: Int) : MyCommentsItemModels(1)
