package ir.mimelin.android.ui.messaging.channel.self

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow

/** The channel's elements as a flow that skips an element equal to the one before it. */
fun <T> ReceiveChannel<T>.distinctUntilChanged(): Flow<T> = receiveAsFlow().distinctUntilChanged()
