/*
 * Wraps one MessageItemView, and on each bind resets its frame layout params to full width with
 * fixed margins before passing the item on. A null item, such as a Paging placeholder, is left
 * unbound.
 */
package app.message

import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow
import layout.matchParent
import layout.newFrameParamsWithMargins
import layout.wrapContent

class MessageViewHolder(
    private val binding: MessageItemView
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(messageWithFlow: MessageWithFlow?) {
        binding.root.layoutParams = newFrameParamsWithMargins(
            matchParent,
            wrapContent, leftMargin = 16f, topMargin = 8f, rightMargin = 16f, bottomMargin = 8f
        )
        
        messageWithFlow?.let {
            binding.bind(messageWithFlow)

        }
        }
}
