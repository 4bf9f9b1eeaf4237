/*
 * Parcelable screen state that starts as a single Loading row in the COMMENT section; list only
 * mirrors items.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyCommentViewState(
    val items: List<MyCommentsItemModels> = listOf(Loading),
    val section: MyCommentFragmentUi.SECTION = MyCommentFragmentUi.SECTION.COMMENT
) : Parcelable {
    /** The rows shown ([items]). */
    val list: List<MyCommentsItemModels> get() = items
}
