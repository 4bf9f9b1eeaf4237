package no

/** A cold or hot stream of values, the kotlinx [kotlinx.coroutines.flow.Flow]. */
typealias u_2<T> = kotlinx.coroutines.flow.Flow<T>
