/*
 * Shows a list of RateAndComment items as comment rows. Each row is built by CommentItemUi's
 * factory and filled in bind, and a click on a row goes to the listener given to the constructor.
 */
package app.navigation.args

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dimensions.LayoutSizes
import shop.dto.RateAndComment

class CommentsAdapter(private val itemClickListener: (RateAndComment) -> Unit) :
    ListAdapter<RateAndComment, CommentsAdapter.CommentViewHolder>(object : DiffUtil.ItemCallback<RateAndComment>() {
        /**
         * Rows are matched by commentId. A matched row is rebound only when equals reports that
         * its old and new items differ.
         */
        override fun areItemsTheSame(oldItem: RateAndComment, newItem: RateAndComment): Boolean {
            return oldItem.commentId == newItem.commentId
        }

        override fun areContentsTheSame(oldItem: RateAndComment, newItem: RateAndComment): Boolean {
            return oldItem == newItem
        }
    }) {

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // with(CommentItemUi) brings the Factory's Context.create extension into scope, so each
        // holder gets a new CommentItemUiImpl.
        return CommentViewHolder(with(CommentItemUi) { parent.context.create() }.also {
            it.root.layoutParams = ViewGroup.LayoutParams(LayoutSizes.width(), LayoutSizes.height())
        })
    }

    inner class CommentViewHolder(val itemUi: CommentItemUi) : RecyclerView.ViewHolder(itemUi.root) {
        fun bind(data: RateAndComment) {
            // The listener is set on every bind so that a click reports the item shown now; a
            // recycled row replaces the listener that held its old item.
            itemUi.root.setOnClickListener { itemClickListener(data) }
            itemUi.setCommentDetails(
                userName = data.title.orEmpty(),
                comment = data.comment.orEmpty(),
                commentResponse = data.replay,
                commentDate = data.getFormattedDate(),
                isSuggested = data.getSuggestionAsBoolean()
            )
        }
    }
}
