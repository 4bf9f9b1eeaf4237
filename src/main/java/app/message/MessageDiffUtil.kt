/*
 * Tells the paging list when two items are the same message, by message id, and when one needs
 * rebinding, by comparing whole MessageWithFlow values with equals.
 */
package app.message

import androidx.recyclerview.widget.DiffUtil
import ir.mimelin.android.ui.messaging.channel.self.MessageWithFlow

object MessageDiffUtil {
    val diffCallback = object : DiffUtil.ItemCallback<MessageWithFlow>() {

        override fun areItemsTheSame(oldItem: MessageWithFlow, newItem: MessageWithFlow): Boolean {
            return oldItem.message.id == newItem.message.id
        }

        override fun areContentsTheSame(oldItem: MessageWithFlow, newItem: MessageWithFlow): Boolean {
            return oldItem == newItem
        }
    }
}
