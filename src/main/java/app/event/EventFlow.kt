package app.event

/**
 * One-off events from a screen to its view model: each sent event is received once, and a send
 * waits until it is taken.
 */
typealias EventFlow<T> = kotlinx.coroutines.channels.Channel<T>
