package no

/** A hot stream shared by collectors, the kotlinx [kotlinx.coroutines.flow.SharedFlow]. */
typealias y_2<T> = kotlinx.coroutines.flow.SharedFlow<T>
