package no

/** A settable state holder, the kotlinx [kotlinx.coroutines.flow.MutableStateFlow]. */
typealias MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow<T>

fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)
