package mo

/** A stream of screen actions that senders `send` to and the screen consumes: a kotlinx [kotlinx.coroutines.channels.Channel]. */
typealias f_2<T> = kotlinx.coroutines.channels.Channel<T>
