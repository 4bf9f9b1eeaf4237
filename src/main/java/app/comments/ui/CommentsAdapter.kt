/*
 * Backs a RecyclerView list that mixes four kinds of item: a loading spinner, an empty state, the
 * user's comments and products still open for a comment. The DiffUtil callback gives the
 * ListAdapter item identity and equality for those kinds. Each item's own viewType picks the view
 * holder to create, and every holder wraps an ItemUi whose root is the row view and whose bind
 * receives the item. The three click callbacks passed to the constructor reach only the comment
 * and product holders.
 */
package app.comments.ui

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import emptystate.create
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.comments.my_comments.Comment
import ir.mimelin.android.ui.shop.comments.my_comments.EligibleProductsToComment
import ir.mimelin.android.ui.shop.comments.my_comments.EmptyState
import ir.mimelin.android.ui.shop.comments.my_comments.Loading
import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentsItemModels
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.view
import viewutils.matchParent
import viewutils.wrapContent

class CommentsAdapter(
    private val onMoreClick: (Comment) -> Unit,
    private val onSubmitClick: (EligibleProductsToComment) -> Unit,
    private val onProductClick: (String) -> Unit
) :
    ListAdapter<MyCommentsItemModels, CommentsAdapter.BaseViewHolder<MyCommentsItemModels, ItemUi<MyCommentsItemModels>>>(
        object : DiffUtil.ItemCallback<MyCommentsItemModels>() {
            override fun areItemsTheSame(
                oldItem: MyCommentsItemModels,
                newItem: MyCommentsItemModels
            ): Boolean {
                // Identity is reviewId for comments and productId for products, while any empty
                // state matches any other empty state. If an item's kind changes between lists,
                // this returns false, so the row is replaced rather than rebound by a holder of
                // the wrong kind.
                return when (oldItem) {
                    is Comment -> newItem is Comment && oldItem.reviewId == newItem.reviewId
                    is EligibleProductsToComment -> newItem is EligibleProductsToComment && oldItem.productId == newItem.productId
                    is EmptyState -> newItem is EmptyState
                    Loading -> newItem is Loading
                }
            }

            override fun areContentsTheSame(
                oldItem: MyCommentsItemModels,
                newItem: MyCommentsItemModels
            ): Boolean {
                // This runs only after areItemsTheSame returned true. It falls back to equals, so
                // a comment that differs in any compared field is rebound in place.
                return when (oldItem) {
                    is Comment -> newItem is Comment && oldItem == newItem
                    is EligibleProductsToComment -> newItem is EligibleProductsToComment && oldItem == newItem
                    is EmptyState -> oldItem == newItem
                    Loading -> newItem == Loading
                }
            }
        }
    ) {
    override fun onBindViewHolder(
        holder: BaseViewHolder<MyCommentsItemModels, ItemUi<MyCommentsItemModels>>,
        position: Int
    ) {
        // The stored item goes straight to the holder, which hands it to its ItemUi.
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<MyCommentsItemModels, ItemUi<MyCommentsItemModels>> {
        // 3 is the view type of comments, 2 the one of products eligible for a comment
        val holder = when(viewType) {
            // Any view type not matched here, including an unknown one, gets the empty state
            // holder.
            Loading.viewType -> LoadingViewHolder(parent.context)
            3 -> CommentViewHolder(parent.context)
            2 -> EligibleProductsViewHolder(parent.context)

            else -> {
                EmptyStateViewHolder(parent.context)
            }
        }
        // The holders are declared with narrower data types, and this unchecked cast lets the
        // adapter treat them as one type. It holds only while getItemViewType and the branches
        // above agree: a holder given an item of another kind fails when it binds.
        return holder as BaseViewHolder<MyCommentsItemModels, ItemUi<MyCommentsItemModels>>
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the model, so the model must carry the number that the branches
        // in onCreateViewHolder expect.
        return getItem(position).viewType
    }

    // The holder's itemView is the ui root, and bind only forwards to the ui.
    abstract class BaseViewHolder<DATA : MyCommentsItemModels, UI : ItemUi<DATA>>(
        val ui: UI
    ) : RecyclerView.ViewHolder(ui.root) {
        fun bind(data: DATA) {
            ui.bind(data)
        }
    }

    // The spinner row fills the list in both directions, so its centred animation sits in the
    // middle of the visible area.
    class LoadingViewHolder(context: Context) : BaseViewHolder<Loading, ItemUi<Loading>>(
        loadingUi(context).apply {
            root.layoutParams = ViewGroup.LayoutParams(
                matchParent,
                matchParent
            )
        }
    )

    class EmptyStateViewHolder(context: Context) : BaseViewHolder<EmptyState, ItemUi<EmptyState>>(
        emptyStateUi(context).apply {
            root.layoutParams = ViewGroup.LayoutParams(
                matchParent,
                matchParent
            )
        }
    )

    // These holders are inner classes so that they can reach the adapter's click callbacks.
    inner class CommentViewHolder(context: Context) :
        BaseViewHolder<Comment, CommentViewFactory>(
            CommentViewFactory.factory(
                context,
                onMoreClick,
                onProductClick
            ).apply {
                root.layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }
        )

    inner class EligibleProductsViewHolder(context: Context) :
        BaseViewHolder<EligibleProductsToComment, EligibleProductItem>(
            EligibleProductItem.factory(
                context,
                onSubmitClick,
                onProductClick
            ).apply {
                root.layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )
            }
        )

}

/**
 * The root is built once, when the object is created. bind keeps the interface's empty default,
 * because a loading row has no data to show.
 */
private fun loadingUi(context: Context) = object : ItemUi<Loading> {

    override val ctx: Context
        get() = context

    override val root: FrameLayout = ctx.frameLayout {
        addView(
            view<LottieAnimationView> {
                // The animation runs at three times normal speed and restarts from the first frame
                // on each of its endless repeats.
                speed = 3f
                setAnimation(R.raw.data_loading)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                playAnimation()
            },
            FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
        )
    }

}

/**
 * The view starts with the no_comment text, and each bind replaces the title with the one carried
 * by the EmptyState item.
 */
private fun emptyStateUi(
    context: Context
) = object : ItemUi<EmptyState> {

    private val ui = context.create(
        text = context.getString(R.string.no_comment),
        tintIcon = ContextCompat.getColor(context, R.color.white)
    )

    override val ctx: Context
        get() = context

    override val root: View
        get() = ui.root

    override fun bind(data: EmptyState) {
        ui.setTitleAndIcon(data.title, R.drawable.icon_notify)
    }

}
