package sp

import mp.StateViewModel
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

/** Runs [block] as an Orbit intent of this view model. */
fun <S : Any, SE : Any> StateViewModel<S, SE>.execute(block: suspend Syntax<S, SE>.() -> Unit) =
    intent(transformer = block)

/** Replaces the state with what [reducer] makes of the current one ([IntentContext.state]). */
suspend fun <S : Any, SE : Any> Syntax<S, SE>.setState(reducer: IntentContext<S>.() -> S) = reduce(reducer)
