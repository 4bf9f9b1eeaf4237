/*
 * Holds a channel's message-listing options as one Serializable value with optional verification
 * and page.
 */
package app.message

import java.io.Serializable

class ChannelMessagesArgs(
    val channelId: String,
    val verified: Boolean?=null,
    val isForOwner: Boolean,
    val page: Int? = null,
    val numberInPage: Int
) : Serializable
