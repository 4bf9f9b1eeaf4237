package mp

import org.orbitmvi.orbit.ContainerHost

/** A view model that holds its state in an Orbit [StateContainer] ([stateContainer]). */
interface StateViewModel<S : Any, SE : Any> : ContainerHost<S, SE> {
    val stateContainer: StateContainer<S, SE>

    override val container: StateContainer<S, SE> get() = stateContainer
}
