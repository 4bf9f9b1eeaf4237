/*
 * Defines the comments screen view that the fragment drives: a refresh layout, click callbacks,
 * and submitItems for the row list. create is its factory and returns a MyCommentsView, and
 * SECTION names the two sections the view switches between.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import android.content.Context
import android.os.Parcelable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.parcelize.Parcelize
import views.BaseView

interface MyCommentFragmentUi : BaseView {
    val swipeRefreshLayout: SwipeRefreshLayout
    val onMoreClickListener: (Comment) -> Unit
    val onSubmitCommentClickListener: (EligibleProductsToComment) -> Unit
    val onProductClick: (String) -> Unit
    fun submitItems(items: List<MyCommentsItemModels>)

    companion object {
        fun create(
            context: Context,
            firstSection: SECTION,
            onSectionChangeListener: (SECTION) -> Unit,
            onSubmitCommentClick: (EligibleProductsToComment) -> Unit,
            onMoreOptionClick: (Comment) -> Unit,
            onProductClick: (id: String) -> Unit
        ): MyCommentFragmentUi {
            // The constructor takes the more-option callback before the submit callback, the
            // reverse of create's parameter order.
            return MyCommentsView(context,
                firstSection,
                onSectionChangeListener,
                onMoreOptionClick,
                onSubmitCommentClick,
                onProductClick)
        }
    }

    @Parcelize
    enum class SECTION : Parcelable {
        PRODUCT, COMMENT
    }
}
