package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import mp.StateViewModel

/** The view model's Orbit state as Compose state. */
@Composable
fun <S : Any, SE : Any> StateViewModel<S, SE>.collectState(): State<S> =
    container.stateFlow.collectAsState()

/** Runs [onEvent] for each one-off event of the view model while this composable is shown. */
@Composable
fun <S : Any, SE : Any> StateViewModel<S, SE>.collectEvent(onEvent: suspend (SE) -> Unit) {
    LaunchedEffect(this) {
        container.sideEffectFlow.collect { onEvent(it) }
    }
}
