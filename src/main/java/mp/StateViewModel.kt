package mp

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost

/** A view model that holds its state in an Orbit [Container] ([stateContainer]). */
interface StateViewModel<S : Any, SE : Any> : ContainerHost<S, SE> {
    val stateContainer: Container<S, SE>

    override val container: Container<S, SE> get() = stateContainer
}
