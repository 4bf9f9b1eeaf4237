package mvi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import mp.StateViewModel

/** The view model's state as Compose state. */
@Composable
fun <S : Any, SE : Any> StateViewModel<S, SE>.collectAsState(): State<S> =
    container.stateFlow.collectAsState()
