/*
 * Paged adapter for MessageWithFlow items in which every row, whatever its view type, is a
 * MessageViewHolder around a new MessageItemView sharing one click listener. Binding hands the
 * holder the item at that position, which may be null.
 */
package app.message

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow

class MessagesAdapter(
    private val onClickListener: (View, MessageWithFlow) -> Unit
) : PagingDataAdapter<MessageWithFlow, RecyclerView.ViewHolder>(MessageDiffUtil.diffCallback) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MessageViewHolder)?.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageViewHolder(MessageItemView(parent.context, onClickListener))
    }


}
