package no

/** A read-only state holder, the kotlinx [kotlinx.coroutines.flow.StateFlow]. */
typealias i0_2<T> = kotlinx.coroutines.flow.StateFlow<T>
