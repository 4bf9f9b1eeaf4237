// Stand-in for the Orbit "simple syntax" of older Orbit versions (gone from the served Orbit 12):
// The Orbit 4-6 "simple syntax" names (intent / reduce / postSideEffect) that view models import,
// handed on to the Orbit 12 members of the same names.
package org.orbitmvi.orbit.syntax.simple

import kotlinx.coroutines.Job
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.IntentContext
import org.orbitmvi.orbit.syntax.Syntax

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <S : Any, SE : Any> ContainerHost<S, SE>.intent(transformer: suspend Syntax<S, SE>.() -> Unit): Job =
    intent(false, transformer)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <S : Any, SE : Any> Syntax<S, SE>.reduce(reducer: IntentContext<S>.() -> S) = reduce(reducer)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <S : Any, SE : Any> Syntax<S, SE>.postSideEffect(sideEffect: SE) = postSideEffect(sideEffect)
