/*
 * A single stateless loading item that passes 0 to MyCommentsItemModels.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import kotlinx.parcelize.Parcelize

@Parcelize
object Loading : MyCommentsItemModels(0)
