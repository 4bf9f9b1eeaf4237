/*
 * Shows a product's paged comments in a RecyclerView with three row kinds: comment, loading
 * animation and no-comment message. getItemViewType maps a position to its item's viewType,
 * onCreateViewHolder builds the matching Binder and holder, and onBindViewHolder hands the item to
 * the holder, which forwards it to its Binder. Each Binder owns and fills its root view, so
 * holders are thin wrappers.
 */
package ui.comments

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import app.navigation.args.CommentItemUi
import app.shop.create
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import layout.matchParent
import layout.wrapContent
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.view

class ProductCommentAdapter :
    PagingDataAdapter<ListItem, ProductCommentAdapter.BaseViewHolder<ListItem, ProductCommentAdapter.Binder<ListItem>>>(
        object : DiffUtil.ItemCallback<ListItem>() {
            /**
             * Comments are the same row when their comment ids match; each singleton row matches
             * only itself.
             */
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return when (oldItem) {
                    NoCommentItem -> newItem == NoCommentItem
                    LoadingItem -> newItem == LoadingItem
                    is CommentItem -> {
                        newItem is CommentItem && oldItem.rateAndComment.commentId == newItem.rateAndComment.commentId
                    }

                }
            }

            /**
             * Content uses the whole record's equality, so any changed field under the same id
             * causes a rebind.
             */
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return when (oldItem) {
                    NoCommentItem -> newItem == NoCommentItem
                    LoadingItem -> newItem == LoadingItem
                    is CommentItem -> {
                        newItem is CommentItem && newItem.rateAndComment == oldItem.rateAndComment
                    }
                }
            }
        }) {


    override fun onBindViewHolder(
        holder: BaseViewHolder<ListItem, Binder<ListItem>>,
        position: Int
    ) {
        // getItem returns null for a not-yet-loaded placeholder position, and that holder is left
        // unbound.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    // Each branch builds a holder typed to its own item, then the result is cast to the shared
    // type; this relies on view types 0, 1 and 2 matching the item classes.
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ListItem, Binder<ListItem>> {
        return when (viewType) {
            LoadingItem.viewType -> parent.context.createLoadingBinder().run {
                root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                LoadingViewHolder(this)
            }

            // Literal 0 is CommentItem's view type; changing one without the other sends comments
            // to the no-comment branch.
            0 -> CommentBinder(parent.context).run {
                root.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                CommentViewHolder(this)
            }

            else -> parent.context.createNoCommentBinder().run {
                root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                NoCommentViewHolder(this)
            }
        } as BaseViewHolder<ListItem, Binder<ListItem>>
    }

    fun Context.createNoCommentBinder(): Binder<NoCommentItem> {
        return NoCommentBinder(this)
    }

    fun Context.createLoadingBinder(): Binder<LoadingItem> {
        return LoadingBinder(this)
    }

    // An empty adapter reports the loading type 1; otherwise a null placeholder is typed as a
    // no-comment row, and a comment reports 0.
    override fun getItemViewType(position: Int): Int {
        return (if (itemCount == 0) {
            LoadingItem
        } else
            getItem(position) ?: NoCommentItem).viewType
    }

    abstract class BaseViewHolder<DATA : ListItem, UI : Binder<DATA>>
        (val binder: UI) : RecyclerView.ViewHolder(binder.root) {

        fun bind(data: DATA) {
            binder.bind(data)
        }
    }


    // A splitties Ui that can also fill its root view from one item type.
    interface Binder<DATA : ListItem> : Ui {
        fun bind(data: DATA)
    }

    class NoCommentViewHolder(ui: Binder<NoCommentItem>) :
        BaseViewHolder<NoCommentItem, Binder<NoCommentItem>>(ui)

    class CommentBinder(private val context: Context) :
        Binder<CommentItem> {
        override val ctx: Context get() = context
        /**
         * The item view is built once per binder and reused on every bind.
         */
        val binding = CommentItemUi.createItemView(ctx)
        override fun bind(data: CommentItem) {
            data.rateAndComment.apply {
                // Null name and comment become empty strings; the reply, formatted date and
                // suggestion flag come from the record itself.
                binding.setCommentDetails(
                    userName = title.orEmpty(),
                    comment = comment.orEmpty(),
                    commentResponse = replay,
                    commentDate = getFormattedDate(),
                    data.rateAndComment.getSuggestionAsBoolean()
                )
            }
        }
        override val root: View = binding.root
    }

    class CommentViewHolder(ui: CommentBinder) :
        BaseViewHolder<CommentItem, CommentBinder>(ui)


    class NoCommentBinder(private val context: Context) : Binder<NoCommentItem> {
        override val ctx: Context get() = context
        override fun bind(data: NoCommentItem) {}
        /**
         * Built once from the no_comment string in the grayDark color; bind leaves it unchanged.
         */
        override val root = context.run {
            val message = getString(R.string.no_comment)
            create(message, ContextCompat.getColor(this, R.color.grayDark)).root
        }
    }

    class LoadingBinder(ctx: Context) : Binder<LoadingItem> {
        private val context = ctx

        override val ctx: Context get() = context

        override fun bind(data: LoadingItem) {
        }

        /**
         * A frame centering a Lottie animation that loops forever at five times normal speed.
         */
        override val root = context.frameLayout {
            addView(
                view<LottieAnimationView> {
                    repeatCount = LottieDrawable.INFINITE
                    repeatMode = LottieDrawable.RESTART
                    u()
                    speed = 5f
                    setAnimation(R.raw.loading_animation)
                },
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        }
    }


    class LoadingViewHolder(ui: Binder<LoadingItem>) :
        BaseViewHolder<LoadingItem, Binder<LoadingItem>>(ui)
}
