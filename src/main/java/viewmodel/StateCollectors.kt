package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import mp.StateViewModel

/**
 * The view model's Orbit state as Compose state. It reads the container's current state, so a
 * handler that runs before the next recomposition (a quick second tap) sees what the first set;
 * reading the collected state as well recomposes on each change.
 */
@Composable
fun <S : Any, SE : Any> StateViewModel<S, SE>.collectState(): State<S> {
    val collected = container.stateFlow.collectAsState()
    return object : State<S> {
        override val value: S
            get() {
                collected.value // read, so that each change recomposes
                return container.stateFlow.value
            }
    }
}

/** Runs [onEvent] for each one-off event of the view model while this composable is shown. */
@Composable
fun <S : Any, SE : Any> StateViewModel<S, SE>.collectEvent(onEvent: suspend (SE) -> Unit) {
    LaunchedEffect(this) {
        container.sideEffectFlow.collect { onEvent(it) }
    }
}
