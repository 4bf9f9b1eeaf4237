package mvi

import androidx.lifecycle.LifecycleOwner
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe

/**
 * Renders every state with [render] and handles every side effect with [onSideEffect] while
 * [owner] is at least started.
 */
fun <S : Any, SE : Any> ContainerHost<S, SE>.bind(owner: LifecycleOwner, render: (S) -> Unit, onSideEffect: (SE) -> Unit) =
    observe(owner, state = { render(it) }, sideEffect = { onSideEffect(it) })
